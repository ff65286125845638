package reactive;

/**
 * Base type of a source of values of type T, extended by keyed streams (app.keyed.KeyedResult).
 */
public abstract class Stream<T> {
}
