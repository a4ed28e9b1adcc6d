package app.common.task;

import app.core.thread.AsyncTaskRunner;

/**
 * Runs a request task off the main thread.
 */
public class TaskExecutor {
    public static void execute(Runnable task) {
        AsyncTaskRunner.execute(task);
    }
}
