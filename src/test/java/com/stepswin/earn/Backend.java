package com.stepswin.earn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stepswin.earn.backend.BackendStandIn;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.sdk.AdFrequency;
import app.core.user.UserPrefs;
import app.util.PrefsUtils;
import backend.PlacementConfigEndpoint;

/** What the screen tests share: the stand-in, the app's user, waiting, the ads shown. */
public final class Backend {
    private Backend() {
    }

    public static BackendStandIn get() {
        try {
            return BackendStandIn.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token of the user the app logged in as, which the stand-in keys its state by. */
    public static String user() {
        waitUntil(() -> !UserPrefs.INSTANCE.getToken().isEmpty());
        return UserPrefs.INSTANCE.getToken();
    }

    /** The coins the stand-in holds for the app's user. */
    static long gold() {
        return ReflectionHelpers.<Long>getField(BackendStandIn.sharedUser(user()), "gold");
    }

    static JsonObject json(JSONObject object) {
        return new JsonParser().parse(object.toString()).getAsJsonObject();
    }

    /** Runs the main looper, its clock going on, until done; the server answers on other threads. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Today's shows of a network's source on a placement, as the mediation counts them for its caps. */
    public static int shows(String sdkName, String placementId) {
        return (Integer) PrefsUtils.getPref(RuntimeEnvironment.getApplication(),
                AdFrequency.thirdKey(PlacementConfigEndpoint.slot(sdkName, placementId), "show_Times"), 0);
    }

    /** ARouter keeps the first test's Application as the context it starts pages from. */
    public static void routeFromThisApp() {
        ReflectionHelpers.setStaticField(
                ReflectionHelpers.loadClass(ARouter.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());
    }
}
