package com.stepswin.earn.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanvelia.out.MoneySdk;
import com.lanvelia.screen.LockScreenActivity;
import com.stepswin.earn.Backend;
import com.stepswin.earn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;

/** The lock screen: opened on screen-off while its switch is on, its date, unlocked by a swipe, turned off from its menu. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private LockScreenActivity openLockScreen() {
        MoneySdk.enableLockScreen(true);
        Intent opened = screenOff();
        assertEquals(LockScreenActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(LockScreenActivity.class, opened).setup().get();
    }

    @Test
    public void screenOffOpensTheLockScreenWithItsAdsAndASwipeToTheLeftPageUnlocks() {
        LockScreenActivity lock = openLockScreen();
        ViewPager pages = lock.findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        ViewPager ads = lock.findViewById(R.id.adViewPager);
        Backend.waitUntil(() -> ads.getAdapter().getCount() == 2);

        pages.setCurrentItem(0);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theDateIsTheDevicesDayInItsOwnZone() {
        TimeZone given = TimeZone.getDefault();
        // A zone whose day differs from China's now: twelve hours behind UTC until 19:00 there,
        // fourteen ahead after.
        int chinaHour = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.HOUR_OF_DAY);
        TimeZone device = TimeZone.getTimeZone(chinaHour < 19 ? "GMT-12:00" : "GMT+14:00");
        TimeZone.setDefault(device);
        try {
            TextView date = openLockScreen().findViewById(R.id.date);
            Backend.waitUntil(() -> date.getText().length() > 0);
            Calendar today = Calendar.getInstance(device);
            assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日 星期"
                    + "天一二三四五六".charAt(today.get(Calendar.DAY_OF_WEEK) - 1), date.getText().toString());
        } finally {
            TimeZone.setDefault(given);
        }
    }

    @Test
    public void theMenuTurnsTheLockOffSoTheNextScreenOffOpensNothing() {
        LockScreenActivity lock = openLockScreen();
        lock.findViewById(R.id.setting).performClick();
        View menu = lock.findViewById(R.id.setting_layout);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(lock.isFinishing());
        assertFalse(MoneySdk.isEnableLockScreen());
        assertNull(screenOff());
    }
}
