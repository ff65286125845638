package reactive;

/**
 * Base type of a source holding values of type T, passed through RxPlugins.onAssembly and
 * extended by keyed items (data.keyed.KeyedItem).
 */
public abstract class ValueHolder<T> {
}
