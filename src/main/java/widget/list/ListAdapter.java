/*
 * Wraps a List behind the raw IndexedList interface, passing size and indexOf straight through to
 * it.
 */
package widget.list;

import java.util.List;

public class ListAdapter<T> implements IndexedList {
    private List<T> items;

    public ListAdapter(List<T> items, int capacityHint) {
        this.items = items;
    }

    public ListAdapter(List<T> items) {
        this(items, 4);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range positions, such as -1 or size(), return an empty string instead of
        // throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }
}
