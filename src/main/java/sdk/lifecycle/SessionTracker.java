/*
 * Singleton lifecycle tracker that detects when an activity starts while the stack is empty and
 * when the last started activity stops. At those points it reports timings and pauses or preloads
 * the splash ad. register must be called with the Application before any events arrive.
 */
package sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.LogUtils;
import app.ads.AdManager;
import ads.mediation.bridge.MediationReporter;

public class SessionTracker extends ActivityTracker {

    private volatile static SessionTracker instance;
    private long startTime;

    public static SessionTracker getInstance() {
        if (null == instance) {
            synchronized (SessionTracker.class) {
                if (null == instance) {
                    instance = new SessionTracker();
                }
            }
        }

        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        LogUtils.logInfo(activity.getComponentName().getClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before super adds this activity, so it is true only for the first start after
        // the stack emptied; checked afterwards, the stack would never be empty.
        if (isEmpty()) {
            long now = System.currentTimeMillis();
            startTime = now;

            MediationReporter.getInstance().reportDelay(now);
            AdManager.getInstance().pauseSplash(activity);
        }
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // super runs first so this activity's entry is gone before isEmpty is read. startTime > 0
        // skips stops seen before any start was recorded. For example, a start at 1000 and a stop
        // at 6000 report the range 1000 to 6000.
        super.onActivityStopped(activity);
        long now = System.currentTimeMillis();
        if (isEmpty() && startTime > 0 && now > startTime) {
            MediationReporter.getInstance().reportDelayRange(startTime, now);
            AdManager.getInstance().preloadSplash(activity);
        }
    }

}
