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

/** The lock screen: opened on screen-off while its switch is on, unlocked by a swipe, turned off from its menu. */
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
