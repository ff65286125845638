/*
 * Generic interface over three type parameters that declares no methods.
 */
package util.function;

public interface Marker<T1, T2, R> {
}
