/*
 * Abstract Stream of T values that also carries a fixed key of type K.
 */
package app.keyed;

import reactive.Stream;

public abstract class KeyedResult<K, T> extends Stream<T> {

    final K key;

    protected KeyedResult(K key) {
        this.key = key;
    }
}
