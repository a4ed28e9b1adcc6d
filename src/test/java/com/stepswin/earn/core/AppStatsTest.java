package com.stepswin.earn.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elrivel.splash.SplashFrontActivity;
import com.lanvelia.about.AboutActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.foreground.config.SdkFlags;
import app.foreground.monitor.ForegroundMonitor;
import sdk.lifecycle.ActivityTracker;
import sdk.lifecycle.SessionTracker;

/** Stats the Application starts: screen lock/unlock (ScreenMonitor), usage time (ForegroundMonitor), foreground and background (SessionTracker). */
@RunWith(RobolectricTestRunner.class)
public class AppStatsTest {

    @Test
    public void lockAndUnlockAreReportedWithTheChargingState() {
        SdkFlags.inDebugMode = true;
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("AnalysisClient", "lock_screen:30180"));
        assertTrue(logged("StatLogger", "key=unlock_screen, eventId=30181 JSONObject=[key=charge_status, value=1]"));
        SdkFlags.inDebugMode = false;
    }

    @Test
    public void leavingTheAppReportsTheTimeSpentInIt() throws Exception {
        // ForegroundMonitor outlives each test's Application; forget activities that other tests
        // left started.
        Field refs = ForegroundMonitor.class.getDeclaredField("activityRefs");
        refs.setAccessible(true);
        ((Set<?>) refs.get(null)).clear();
        Robolectric.buildActivity(SplashFrontActivity.class).setup().pause().stop();
        assertFalse(logged("AnalysisClient", "累计使用时长"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertTrue(logged("AnalysisClient", "累计使用时长"));
    }

    @Test
    public void aPageThatOpensAnotherOfItsKindKeepsTheAppInTheForeground() throws Exception {
        // SessionTracker outlives each test's Application, as ForegroundMonitor does, and the start
        // registers it with the first test's Application only.
        Field stack = ActivityTracker.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(SessionTracker.getInstance())).clear();
        SessionTracker.getInstance().unregister(RuntimeEnvironment.getApplication());
        SessionTracker.getInstance().register(RuntimeEnvironment.getApplication());
        ActivityController<AboutActivity> first = Robolectric.buildActivity(AboutActivity.class).setup();
        ActivityController<AboutActivity> second = Robolectric.buildActivity(AboutActivity.class).create().start().resume();
        first.pause().stop();
        assertFalse(SessionTracker.getInstance().isEmpty());

        second.pause().stop();
        assertTrue(SessionTracker.getInstance().isEmpty());
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
