package functions;

/**
 * Takes one value, e.g. the error handler of RxPlugins.
 */
public interface ValueConsumer<T> {
    void accept(T value) throws Exception;
}
