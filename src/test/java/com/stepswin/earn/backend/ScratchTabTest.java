package com.stepswin.earn.backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivel.MainActivity;
import com.module.scratchlibrary.NewScratchFragment;
import com.module.scratchlibrary.NinePalaceView;
import com.module.scratchlibrary.R;
import com.stepswin.earn.Backend;
import com.today.step.lib.TodayStepService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.config.PearlBoxManager;
import app.dialog.LeaveDialog;
import app.dialog2.GoldRewardDialog;
import app.foreground.prefs.LocalPrefs;

/** The scratch tab, opened from the main screen's tab bar, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScratchTabTest {
    private static final String GAME = "GameLuckyScratch";
    private BackendStandIn.User user;
    private ActivityController<MainActivity> main;

    @Before
    public void aFreshDayOfCards() {
        ShadowChoreographer.setPaused(true); // frames as the clock goes on (see MainScreenTest)
        Backend.routeFromThisApp();
        user = BackendStandIn.sharedUser(Backend.user());
        user.doneToday.remove(GAME);
        user.doneToday.put("GameSignin", 1); // no sign-in dialog at the start
        LocalPrefs.getInstance().putBoolean("key_register", false);
        LocalPrefs.getInstance().putBoolean("permission_no_show", true);
        ReflectionHelpers.setStaticField(PearlBoxManager.class, "dialog", null); // the box dialog of a test before
        // The home tab's step view binds the step service (see MainScreenTest).
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
    }

    @After
    public void closeTheScreen() {
        if (main != null) main.pause().stop().destroy();
    }

    private View openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return selectTab();
    }

    private View selectTab() {
        main.get().findViewById(R.id.rb_scratch_page).performClick();
        NewScratchFragment tab = main.get().getScratchFragment();
        Backend.waitUntil(() -> tab.getView() != null
                && tab.requireView().findViewById(R.id.loading_view).getVisibility() == View.GONE
                && tab.requireView().findViewById(R.id.scratch_wait_or_countdown_layout).getVisibility() == View.VISIBLE);
        return tab.requireView();
    }

    private static void scratchAll(NinePalaceView card) {
        card.layout(0, 0, 300, 300);
        for (int i = 0; i < 9; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, i % 3 * 100 + 50, i / 3 * 100 + 50, 0);
            card.dispatchTouchEvent(down);
            down.recycle();
        }
    }

    /** Generates and scratches a card; gives the award dialog that shows. */
    private GoldRewardDialog scratchACard(View root) {
        root.findViewById(R.id.scratch_generate_btn).performClick();
        scratchAll(root.findViewById(R.id.scratch_nine_palace_view));
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GoldRewardDialog && ShadowDialog.getLatestDialog().isShowing());
        return (GoldRewardDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits until the tab holds the user's coins, as its balance load answers. */
    private void waitForTheTabsBalance() {
        NewScratchFragment tab = main.get().getScratchFragment();
        Backend.waitUntil(() -> ReflectionHelpers.<Integer>getField(tab, "gold") == user.gold);
    }

    private static String balanceLine(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.my_money)).getText().toString();
    }

    @Test
    public void aScratchedCardClaimsItsAwardOnceAndItsVideoDoublesIt() {
        user.addGold(100); // some coins, so that the tab's first load shows when it answers
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.waitUntil(() -> main.get().getScratchFragment().getView() != null); // the pager makes the tab's view at the start
        waitForTheTabsBalance();
        user.addGold(100); // coins earned on another tab, as the home tab's sign-in pays them
        View root = selectTab();
        waitForTheTabsBalance();
        long gold = user.gold;
        int done = user.done(GAME);

        root.findViewById(R.id.scratch_generate_btn).performClick();
        NinePalaceView card = root.findViewById(R.id.scratch_nine_palace_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        scratchAll(card);
        Backend.waitUntil(() -> user.gold == gold + 80);
        scratchAll(card);
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GoldRewardDialog);
        assertEquals(done + 1, user.done(GAME));
        assertEquals(gold + 80, user.gold);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals((gold + 80) + " ≈ " + (gold + 80) / 10000f + "元", balanceLine(dialog));
        assertEquals("×2", ((TextView) dialog.findViewById(R.id.double_power)).getText().toString());
        Backend.waitUntil(() -> Backend.shows("cqq_native_express", "guaguaka_tankuang") == 1); // the dialog's native ad
        dialog.findViewById(R.id.double_reward_layout).performClick();
        Backend.waitUntil(() -> user.gold == gold + 160);

        // The next card's dialog shows the balance with the doubled award and the new one.
        waitForTheTabsBalance();
        Backend.waitUntil(() -> root.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(gold + 240 + " ≈ " + (gold + 240) / 10000f + "元", balanceLine(scratchACard(root)));
    }

    @Test
    public void theLastCardOfTheDayLocksTheTabAsDone() {
        user.doneToday.put(GAME, BackendStandIn.GAMES.get(GAME)[0] - 1);
        View root = openTab();

        scratchACard(root).dismiss();
        Backend.waitUntil(() -> root.findViewById(R.id.scratch_countdown_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.scratch_generate_btn).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cool_down_container).getVisibility());
        // 今日已完成, and no unlock video, which would change nothing
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_guide_icon).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_ad_click).getVisibility());
    }

    @Test
    public void afterACardTheLeaveDialogNamesTheWheelNext() {
        View root = openTab();
        scratchACard(root).dismiss();
        LocalPrefs.getInstance().putInt("key_idiom_num", 1); // and a quiz answered today

        for (int i = 0; i < 3 && !(ShadowDialog.getLatestDialog() instanceof LeaveDialog); i++) main.get().onBackPressed();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LeaveDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text2)).length() > 0);
        assertEquals(main.get().getString(R.string.leave_dialog_main_page_text2_level_3),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void aCardCountsOnTheMineTabsScratchTask() {
        View root = openTab();
        scratchACard(root).dismiss();

        main.get().findViewById(R.id.rb_mine_page).performClick();
        Backend.waitUntil(() -> main.get().getUserFragment().getView() != null
                && ((ViewGroup) main.get().getUserFragment().requireView().findViewById(R.id.view_daily_task_parent)).getChildCount() == 5);
        ViewGroup tasks = main.get().getUserFragment().requireView().findViewById(R.id.view_daily_task_parent);
        String[] titles = new String[1];
        Backend.waitUntil(() -> {
            for (int i = 0; i < tasks.getChildCount(); i++) {
                String title = ((TextView) ((ViewGroup) tasks.getChildAt(i)).getChildAt(1)).getText().toString();
                if (title.startsWith("刮刮卡")) titles[0] = title;
            }
            return titles[0] != null;
        });
        assertEquals("刮刮卡 1/3", titles[0]);
    }

    @Test
    public void theRulesPanelOpensAndCloses() {
        View root = openTab();
        View rules = root.findViewById(R.id.rule_layout);
        root.findViewById(R.id.rule_enter).performClick();
        assertEquals(View.VISIBLE, rules.getVisibility());
        root.findViewById(R.id.rule_close).performClick();
        assertEquals(View.GONE, rules.getVisibility());
    }
}
