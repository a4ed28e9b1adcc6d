package app.core.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ad work off the main thread (execute) and timers on it (schedule, runDelayed). A
 * subclass is one such piece of work: doWork, then onFinish.
 */
public abstract class AsyncTaskRunner implements Runnable {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void schedule(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        if (task != null) MAIN.removeCallbacks(task);
    }

    public abstract void doWork();

    public abstract void onFinish();

    public void onFailure(Throwable e) {
    }

    @Override
    public void run() {
        try {
            doWork();
        } catch (Exception e) {
            onFailure(e);
        }
        onFinish();
    }
}
