package app.reactive;

/**
 * Asks an upstream source for up to n more values.
 */
public interface Requester {
    void request(long n);
}
