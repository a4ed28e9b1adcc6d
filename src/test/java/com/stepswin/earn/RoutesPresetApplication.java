package com.stepswin.earn;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.stepswin.earn.backend.BackendStandIn;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import sdk.mediation.MediationManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric hosts it. ARouter finds its route classes by scanning the APK's dex,
 * which a JVM has none of; for an unchanged version it reads their names from its cache instead,
 * so this fills that cache before the app starts the router. It also starts the backend stand-in
 * that the app's server calls and the ad mediation's placement-config request go to.
 */
public class RoutesPresetApplication extends EarnApplication {
    /** Counts the tests' apps: the app of the test that runs now is the last one. */
    private static volatile int apps;

    @Override
    public void onCreate() {
        // An endless animator that the test before left running would keep the main looper busy.
        ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                getClassLoader(), "android.animation.AnimationHandler"), "getInstance"), "mAnimationCallbacks")).clear();
        // So would one that an answer to the test before starts, still on its way as this test
        // begins: the main thread takes the answers to this app's calls only.
        int app = ++apps;
        Handler main = new Handler(Looper.getMainLooper());
        Scheduler mainThread = Schedulers.from(task -> {
            if (apps == app) main.post(task);
        });
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> mainThread);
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
            // A test of another Robolectric config runs in its own sandbox with its own stand-in.
            System.setProperty("earn.backend.url", BackendStandIn.shared().baseUrl());
        } catch (PackageManager.NameNotFoundException | IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
