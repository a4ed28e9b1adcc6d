package app.common.callback;

/**
 * Work that waits for the placement config to arrive.
 */
public interface PendingTask {
    void run();
}
