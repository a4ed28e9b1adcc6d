// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Knows the activity on top, from the lifecycle callbacks WinLib.init registers. */
public class AdActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final AdActivityManager INSTANCE = new AdActivityManager();
    private Activity current;

    public static AdActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return current;
    }

    @Override public void onActivityResumed(Activity activity) { current = activity; }
    @Override public void onActivityDestroyed(Activity activity) { if (current == activity) current = null; }
    @Override public void onActivityCreated(Activity activity, Bundle state) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}

    /** What the page that started an offer hears of its install. */
    public interface InstallCallback {
        void onInstallStart(OfferSource offer);
        void onInstalled();
        void onRefresh();
    }
}
