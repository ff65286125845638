/*
 * Declares count, positional lookup and position search over a list of items.
 */
package widget.list;

public interface IndexedList<T> {
    int size();

    T getItem(int index);

    int indexOf(T item);
}
