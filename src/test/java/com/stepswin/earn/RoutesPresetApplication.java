package com.stepswin.earn;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import backend.PlacementConfigEndpoint;
import sdk.mediation.MediationManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The app as Robolectric hosts it. ARouter finds its route classes by scanning the APK's dex,
 * which a JVM has none of; for an unchanged version it reads their names from its cache instead,
 * so this fills that cache before the app starts the router. The ad mediation asks the
 * placement-config stand-in on this machine.
 */
public class RoutesPresetApplication extends EarnApplication {

    @Override
    public void onCreate() {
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
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        try {
            MediationManager.gatewayHost = PlacementConfigEndpoint.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
