/*
 * Single-method interface mapping one input value to a result.
 */
package util.function;

public interface ValueMapper<T, R> {
    R apply(T data);
}
