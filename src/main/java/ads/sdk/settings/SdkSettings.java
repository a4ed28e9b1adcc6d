package ads.sdk.settings;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.sdk.AdSdk;

/**
 * The activity callbacks the ad SDK registers: an activity going away destroys its ads.
 */
public class SdkSettings {

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {
                AdSdk.getInstance().destroyAd(activity);
            }
        };
    }
}
