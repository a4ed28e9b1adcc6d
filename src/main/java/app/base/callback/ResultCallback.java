package app.base.callback;

/**
 * Hands on the result of an asynchronous look-up.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
