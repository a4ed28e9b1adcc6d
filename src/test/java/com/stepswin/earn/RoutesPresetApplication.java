package com.stepswin.earn;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;

import com.stepswin.earn.backend.BackendStandIn;

import sdk.mediation.MediationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The app as Robolectric hosts it. ARouter finds its route classes by scanning the APK's dex,
 * which a JVM has none of; for an unchanged version it reads their names from its cache instead,
 * so this fills that cache before the app starts the router. It also starts the backend stand-in
 * that the app's server calls and the ad mediation's placement-config request go to.
 */
public class RoutesPresetApplication extends EarnApplication {

    /** The pages of the test before: a late answer to its calls must not animate them in the next. */
    private static final List<Activity> pages = new ArrayList<>();

    @Override
    public void onCreate() {
        for (Activity page : pages) ((ViewGroup) page.getWindow().getDecorView()).removeAllViews();
        pages.clear();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { pages.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                    .commit();
            // A device has an Android id; the server calls send it.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            MediationManager.gatewayHost = BackendStandIn.shared().host();
        } catch (PackageManager.NameNotFoundException | IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
