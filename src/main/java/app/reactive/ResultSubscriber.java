package app.reactive;

/**
 * Receives the values of a source, then either one error or the completion.
 */
public interface ResultSubscriber<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
