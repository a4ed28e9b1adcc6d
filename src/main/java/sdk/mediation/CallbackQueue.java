/*
 * Lock-guarded holder of pending tasks built on a list iterator: poll returns the task after the
 * cursor, and poll, push and rewind all lock the same object.
 */
package sdk.mediation;

import app.common.callback.PendingTask;

import java.util.ArrayList;
import java.util.ListIterator;

public class CallbackQueue {

    private volatile static CallbackQueue instance;
    private final Object lock = new Object();

    private ListIterator<PendingTask> pending = new ArrayList<PendingTask>().listIterator();

    public static CallbackQueue getInstance() {
        if (null == instance) {
            synchronized (CallbackQueue.class) {
                if (null == instance) {
                    instance = new CallbackQueue();
                }
            }
        }

        return instance;
    }

    public PendingTask poll() {
        synchronized (lock) {
            if (pending.hasNext()) {
                return pending.next();
            }

            return null;
        }
    }

    /**
     * ListIterator.add inserts before the cursor, so poll skips a pushed task until rewind steps
     * back over it. Pushing A, rewinding, then pushing B and rewinding gives [B, A] with the
     * cursor at 0, so B is polled first. Polled tasks stay in the list.
     */
    public void push(PendingTask job) {
        if (job == null) return;
        synchronized (lock) {
            pending.add(job);
        }
    }

    public void rewind() {
        synchronized (lock) {
            if (pending.hasPrevious()) {
                pending.previous();
            }
        }
    }

}
