package com.stepswin.earn.mine;

import android.content.Intent;

import app.core.user.UserPrefs;

import com.alibaba.android.arouter.launcher.ARouter;
import com.stepswin.earn.backend.BackendStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the mine tests share. */
final class MineTests {
    private MineTests() {
    }

    /**
     * ARouter starts once per JVM and keeps the first test's Application as the context it starts
     * pages from; point it at this test's Application so the test sees the pages a route opens.
     */
    static void routeFromThisApp() {
        ReflectionHelpers.setStaticField(
                ReflectionHelpers.loadClass(ARouter.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());
    }

    /** The page (or other activity) the app started last. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until done or time is up; server calls answer on other threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The stand-in's user of the visitor login that the app made at its start. */
    static BackendStandIn.User loggedIn() throws InterruptedException {
        await(() -> !UserPrefs.INSTANCE.getToken().isEmpty());
        return BackendStandIn.sharedUser(UserPrefs.INSTANCE.getToken());
    }
}
