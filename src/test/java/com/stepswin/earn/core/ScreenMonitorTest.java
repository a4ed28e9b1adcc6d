package com.stepswin.earn.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.foreground.config.SdkFlags;

/** The Application starts ScreenMonitor; lock and unlock broadcasts become stat events. */
@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {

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

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
