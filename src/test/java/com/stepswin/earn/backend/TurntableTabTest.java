package com.stepswin.earn.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.module.turntablelibrary.R;
import com.module.turntablelibrary.TurntableRelativeLayout;
import com.stepswin.earn.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.foreground.prefs.LocalPrefs;
import app.router.RouteManager;

/** The turntable tab as its route creates it, against the backend stand-in's wheel. */
@RunWith(RobolectricTestRunner.class)
public class TurntableTabTest {
    private static final String WHEEL = TurntableBoard.WHEEL;

    private final BackendStandIn.User user = BackendStandIn.sharedUser(Backend.user());

    @Before
    public void framesFollowTheClock() {
        // The wheel's idle turn and the start button's pulse are endless animations.
        ShadowChoreographer.setPaused(true);
    }

    /** Opens the tab with this many spins done today, once it shows the wheel and the balance. */
    private View openTab(int spinsDone) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        user.doneToday.put(WHEEL, spinsDone);
        Backend.routeFromThisApp();
        androidx.fragment.app.Fragment tab = (androidx.fragment.app.Fragment) RouteManager.navigate("/turntableModule/turntableModule/TurntableFragment");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.requireView();
        Backend.waitUntil(() -> root.findViewById(R.id.loading_view).getVisibility() == View.GONE
                && text(root, R.id.coin_view).equals(user.gold + "金币")
                && wheel(root).awardList.size() == TurntableBoard.PARTS.length);
        return root;
    }

    private static TurntableRelativeLayout wheel(View root) {
        return root.findViewById(R.id.turntable_Layout);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses start and lets the wheel turn until it stops on the stand-in's result. */
    private void spin(View root) {
        int done = user.done(WHEEL);
        TurntableRelativeLayout wheel = wheel(root);
        wheel.startButton.performClick();
        // The answer reaches the wheel before its first loop ends (Robolectric runs an endless
        // animation one repeat only), so the wheel's clock waits for it.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!wheel.hasResult && System.nanoTime() < end) {
            Thread.yield();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(done + 1, user.done(WHEEL));
        Backend.waitUntil(() -> !wheel.spinning);
    }

    private static Dialog shownDialog() {
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aSpinStopsOnTheDrawnPartItsAwardReachesTheBalanceOnceAndTheVideoDoublesIt() {
        View root = openTab(0);
        long gold = user.gold;
        assertEquals("20", text(root, R.id.turntable_num));

        spin(root);
        Dialog dialog = shownDialog();
        int won = (int) (user.gold - gold);
        TurntableRelativeLayout wheel = wheel(root);
        assertEquals((float) won, wheel.awardList.get(wheel.targetIndex).getAmount(), 0f);
        assertEquals("恭喜获得" + won + "金币", ((TextView) dialog.findViewById(com.lanvelia.R.id.reward_amount)).getText().toString());
        assertEquals(gold + won + "金币", text(root, R.id.coin_view));

        dialog.findViewById(com.lanvelia.R.id.double_reward_layout).performClick();
        Backend.waitUntil(() -> text(root, R.id.coin_view).equals(gold + 2 * won + "金币"));
        assertEquals("the video doubles the award once", gold + 2 * won, user.gold);
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("19", text(root, R.id.turntable_num));
    }

    @Test
    public void theRedEnvelopeOfEveryThirdSpinPaysOnceWhenOpened() {
        View root = openTab(2);
        long gold = user.gold;

        spin(root);
        assertEquals(View.VISIBLE, root.findViewById(R.id.extra_red_packet_layout).getVisibility());
        assertEquals("200金币", text(root, R.id.extra_red_packet_title));
        assertEquals("the envelope pays when opened", gold, user.gold);

        // Opening shows a reward video first, then claims the award.
        root.findViewById(R.id.extra_red_packet_open).performClick();
        Dialog dialog = shownDialog();
        assertEquals(gold + 200, user.gold);
        assertEquals("恭喜获得200金币", ((TextView) dialog.findViewById(com.lanvelia.R.id.reward_amount)).getText().toString());
        assertEquals(gold + 200 + "金币", text(root, R.id.coin_view));
        assertEquals("the envelope's video is Mintegral's", 1, Backend.shows("mv_rvideo", "dazhuanpan_ewaijiangli"));
    }

    @Test
    public void aReachedTierOfTheExtraAwardBarPaysItsAwardOnce() {
        View root = openTab(7);
        long gold = user.gold;
        // Tiers at 5, 10 and 20 spins fill a third of the bar each: 7 spins is 10 + 2/5 of 10.
        Backend.waitUntil(() -> (float) ReflectionHelpers.getField(root.findViewById(R.id.extra_award_progress), "progress") > 0); // the bar's own call
        assertEquals(14f, (float) ReflectionHelpers.getField(root.findViewById(R.id.extra_award_progress), "progress"), 0.01f);
        assertEquals("5", text(root, R.id.extra_award_progress_txt_1));

        root.findViewById(R.id.extra_award_layout_1).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.extra_red_packet_layout).getVisibility());
        assertEquals("0.05元", text(root, R.id.extra_red_packet_prize));
        root.findViewById(R.id.extra_red_packet_open).performClick();
        Dialog dialog = shownDialog();
        assertEquals(gold + 500, user.gold);
        assertEquals("恭喜获得500金币", ((TextView) dialog.findViewById(com.lanvelia.R.id.reward_amount)).getText().toString());
        assertEquals(0.5f, root.findViewById(R.id.extra_award_layout_1).getAlpha(), 0f);

        root.findViewById(R.id.extra_award_layout_1).performClick();
        assertEquals("a taken tier opens no envelope", View.GONE, root.findViewById(R.id.extra_red_packet_layout).getVisibility());
    }

    @Test
    public void theLockCountsDownAndLaterLocksOfTheDayShorterThanTheFirstDoNotHoldTheWheel() {
        int[] game = BackendStandIn.GAMES.get(WHEEL);
        int interval = game[2];
        game[2] = 60;
        try {
            user.lastDone.put(WHEEL, System.currentTimeMillis());
            View root = openTab(1);
            TurntableRelativeLayout wheel = wheel(root);
            assertFalse("locked", wheel.startButton.isEnabled());
            assertEquals(View.VISIBLE, wheel.countDownText.getVisibility());
            for (int second = 0; second <= 60; second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertTrue("unlocked when the countdown ends", wheel.startButton.isEnabled());
            assertTrue(LocalPrefs.getInstance().getInt("key_turntable_lock_time", 0) > 50);

            user.lastDone.put(WHEEL, System.currentTimeMillis() - 30_000);
            assertTrue("30 s left, under the day's first lock", wheel(openTab(1)).startButton.isEnabled());
        } finally {
            game[2] = interval;
            user.lastDone.remove(WHEEL);
        }
    }

    @Test
    public void aLockAfterADoubledAwardCountsDownOnceASecond() {
        int[] game = BackendStandIn.GAMES.get(WHEEL);
        int interval = game[2];
        game[2] = 60;
        LocalPrefs.getInstance().putInt("key_turntable_lock_time", 0);
        try {
            View root = openTab(1);
            spin(root);
            Dialog dialog = shownDialog();
            long gold = user.gold;
            dialog.findViewById(com.lanvelia.R.id.double_reward_layout).performClick();
            Backend.waitUntil(() -> user.gold > gold);
            dialog.dismiss();
            for (int second = 0; second < 40; second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertFalse("locked for 20 s more", wheel(root).startButton.isEnabled());
        } finally {
            game[2] = interval;
            user.lastDone.remove(WHEEL);
        }
    }

    @Test
    public void theDailyLimitLocksTheWheel() {
        View root = openTab(BackendStandIn.GAMES.get(WHEEL)[0]);
        assertEquals("0", text(root, R.id.turntable_num));
        assertEquals("今日次数\n已用完", wheel(root).tipText.getText().toString());
        wheel(root).startButton.performClick();
        assertEquals("今日次数已用完，请明天再来！", ShadowToast.getTextOfLatestToast());
        assertFalse(wheel(root).spinning);
    }
}
