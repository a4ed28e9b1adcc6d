package com.stepswin.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.abtest.AbTestConfig;
import app.config.GuidanceType;
import app.dialog.LeaveDialog;

import app.foreground.prefs.LocalPrefs;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrivel.MainActivity;
import com.elrivel.splash.SplashFrontActivity;
import com.elrivel.view.GuidanceView;
import com.today.step.lib.TodayStepService;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void routeFromThisApp() {
        // Frames come only as the test's clock goes on: the home tab's endless animations would
        // otherwise never let the looper go idle.
        ShadowChoreographer.setPaused(true);
        // ARouter starts once per JVM and keeps the first test's Application as the context it
        // starts pages from.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ARouter.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        // Robolectric hands a bound service's connection no binder unless told which: the home
        // tab's step view binds the step service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
    }

    @After
    public void resetFlag() {
        AbTestConfig.setFlagA(true);
    }

    private static MainActivity fromSplash() throws InterruptedException {
        SplashFrontActivity splash = Robolectric.buildActivity(SplashFrontActivity.class).setup().get();
        // The splash ad arrives over HTTP; once shown it runs its time, not cut off by the timer.
        for (int i = 0; i < 40 && splash.getAdContainer().getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        for (int second = 0; second < 6; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static int pages(MainActivity activity) {
        return ((ViewPager2) activity.findViewById(R.id.main_pager)).getAdapter().getItemCount();
    }

    @Test
    public void splashEndsOnMainScreenWithFiveTabs() throws InterruptedException {
        MainActivity activity = fromSplash();
        assertEquals(5, pages(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_turntable_page).getVisibility());
        assertEquals(R.id.rb_home_page, ((RadioGroup) activity.findViewById(R.id.navigation)).getCheckedRadioButtonId());
    }

    @Test
    public void withoutFlagAThereIsNoTurntableTab() throws InterruptedException {
        AbTestConfig.setFlagA(false);
        MainActivity activity = fromSplash();
        assertEquals(4, pages(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.rb_turntable_page).getVisibility());
    }

    @Test
    public void checkIndexOneOpensTheIdiomTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("mCheckIndex", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.id.rb_idiom_page, ((RadioGroup) activity.findViewById(R.id.navigation)).getCheckedRadioButtonId());
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void backShowsTheLeaveDialogWhoseButtonsOpenTheNamedTabOrLeave() throws InterruptedException {
        MainActivity activity = fromSplash();
        LocalPrefs.getInstance().putInt("key_idiom_num", 0);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LeaveDialog && dialog.isShowing());
        // Nothing answered today: the dialog names the idiom quiz, and its first button opens it.
        assertEquals(activity.getString(R.string.leave_dialog_main_page_text2_level_5),
                ((TextView) dialog.findViewById(R.id.text2)).getText().toString());
        dialog.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.main_pager)).getCurrentItem());
        assertFalse(activity.isFinishing());

        activity.onBackPressed(); // from the idiom tab, back goes home first
        assertEquals(0, ((ViewPager2) activity.findViewById(R.id.main_pager)).getCurrentItem());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guidanceOverlayHighlightsTheIdiomTabAndItsTapOpensIt() throws InterruptedException {
        MainActivity activity = fromSplash();
        EventBus.getDefault().post(GuidanceType.IDIOM);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GuidanceView guide = activity.findViewById(R.id.main_guidance_view);
        assertEquals(View.VISIBLE, guide.getVisibility());
        Rect tab = new Rect();
        activity.findViewById(R.id.rb_idiom_page).getGlobalVisibleRect(tab);
        int[] at = new int[2];
        guide.getLocationInWindow(at);
        float x = tab.exactCenterX() - at[0], y = tab.exactCenterY() - at[1];
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.main_pager)).getCurrentItem());
    }
}
