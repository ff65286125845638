package app.callback;

/**
 * Reports a step of a check by a status text.
 */
public interface StatusCallback {
    void onStatus(String status);
}
