/*
 * Abstract ValueHolder subtype whose key is fixed once by the constructor.
 */
package data.keyed;

import reactive.ValueHolder;

public abstract class KeyedItem<K, T> extends ValueHolder<T> {
    final K key;

    protected KeyedItem(K key) {
        this.key = key;
    }
}
