package callback;

/**
 * Hands one result value back to the caller.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
