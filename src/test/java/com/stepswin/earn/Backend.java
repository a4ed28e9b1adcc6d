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

import app.core.user.UserPrefs;

/** What the walk challenge and voucher draw tests share: the stand-in, the app's user, waiting. */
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

    /** ARouter keeps the first test's Application as the context it starts pages from. */
    public static void routeFromThisApp() {
        ReflectionHelpers.setStaticField(
                ReflectionHelpers.loadClass(ARouter.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());
    }
}
