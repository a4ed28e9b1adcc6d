/*
 * Lifecycle listener base that forwards each of the seven Activity events it overrides to the
 * callbacks registered through addCallback, in the order they were added. It also keeps a list of
 * the class names of activities that have started and not yet stopped. Subclasses read isEmpty to
 * tell when no activity of the app is in the started state. In both onActivityStarted and
 * onActivityStopped, forwarding happens before the list changes.
 */
package sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于Activity生命周期，处理内部栈和外部回调队列
 */
public abstract class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * app内部的堆栈
     */
    private ArrayList<String> activityStack = new ArrayList<>();
    /**
     * app外部设置的回调
     */
    private List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();

    /**
     * A callback added twice is called twice per event; there is no removal method, so
     * registrations last as long as the tracker.
     */
    public void addCallback(Application.ActivityLifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    /**
     * True before the first start, and again whenever each started entry has been matched by a
     * stop.
     */
    public boolean isEmpty() {
        return activityStack.size() == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStarted(activity);
        }

        String thisActivityName = activity.getComponentName().getClassName();
        // Each started instance has its own entry, so a new instance of the same class that starts
        // before the old one stops keeps the stack from going empty.
        activityStack.add(thisActivityName);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }

        // Removes only the first entry with the same class name. The loop breaks right after
        // remove, so the for-each iterator is never used on the changed list. A stop with no
        // matching name leaves the list unchanged.
        for (String name : activityStack) {
            if (name.equals(activity.getComponentName().getClassName())) {
                activityStack.remove(name);
                break;
            }
        }
    }

}
