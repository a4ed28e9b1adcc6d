package com.stepswin.earn.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelia.turntable.TurntableActivity;
import com.stepswin.earn.Backend;
import com.stepswin.earn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.dialog.RewardDialog;
import app.router.RouteManager;

/** The older turntable page, as the main screen and the scratch cool-down open it by route. */
@RunWith(RobolectricTestRunner.class)
public class TurntablePageTest {
    private final BackendStandIn.User user = BackendStandIn.sharedUser(Backend.user());

    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        Backend.routeFromThisApp();
    }

    private static String text(TurntableActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Opens the page by its route with this many draws done today, once it shows them. */
    private TurntableActivity openPage(int drawsDone) {
        user.doneToday.put(TurntableBoard.TASK, drawsDone);
        RouteManager.navigate("/turntableModule/turntableModule/TurntableActivity");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TurntableActivity.class.getName(), opened.getComponent().getClassName());
        TurntableActivity page = Robolectric.buildActivity(TurntableActivity.class, opened).setup().get();
        String left = "剩余次数:" + (BackendStandIn.GAMES.get(TurntableBoard.WHEEL)[0] - drawsDone) + "次";
        Backend.waitUntil(() -> text(page, R.id.turntableNum).equals(left) && text(page, R.id.periodFirst).equals("5"));
        return page;
    }

    @Test
    public void itOpensFromItsRouteAndADrawPaysTheDrawnCoins() {
        TurntableActivity page = openPage(0);
        long gold = user.gold;

        page.findViewById(R.id.turntable_start).performClick();
        Backend.waitUntil(() -> shadowOf(page).getResultCode() == 123);
        assertEquals(1, user.done(TurntableBoard.TASK));
        assertEquals("剩余次数:19次", text(page, R.id.turntableNum));
        assertEquals(1, ((ProgressBar) page.findViewById(R.id.turntableProgress)).getProgress());
        assertEquals(user.gold - gold, shadowOf(page).getResultIntent().getIntExtra("coin_count", -1));
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog().isShowing());
        // the continue button's placeholder art carries its word
        assertEquals("继续领金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.continue_text)).getText().toString());
    }

    @Test
    public void aDrawOnTheVideoColumnShowsTheAdDialog() {
        // The stand-in's every fourth draw of a day lands on the video column.
        TurntableActivity page = openPage(3);
        page.findViewById(R.id.turntable_start).performClick();
        Backend.waitUntil(() -> page.adDialog != null && page.adDialog.isShowing());
        assertEquals(4, user.done(TurntableBoard.TASK));
    }

    @Test
    public void withAutoDrawTickedClosingTheAwardAndItsAdDrawsAgain() {
        TurntableActivity page = openPage(0);
        ((CheckBox) page.findViewById(R.id.autoCheck)).setChecked(true);
        page.findViewById(R.id.turntable_start).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        ShadowDialog.getLatestDialog().dismiss();
        Backend.waitUntil(() -> page.adDialog != null && page.adDialog.isShowing());
        // The next draw is armed a second after the last one finished.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.adDialog.dismiss();
        Backend.waitUntil(() -> user.done(TurntableBoard.TASK) == 2);
    }

    @Test
    public void theDrawThatReachesAThresholdReadiesItsExtraAwardOnce() {
        TurntableActivity page = openPage(4);
        long gold = user.gold;
        page.findViewById(R.id.turntable_start).performClick();
        Backend.waitUntil(() -> page.firstAwardReady && shadowOf(page).getResultCode() == 123);
        // The fifth draw pays its coins and the extra award of five draws.
        assertEquals(gold + page.coinCount + 100, user.gold);
        page.findViewById(R.id.awardFirst).performClick();
        Dialog extra = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) extra.findViewById(R.id.reward_amount)).getText().toString());
        extra.dismiss();
        page.findViewById(R.id.awardFirst).performClick();
        assertSame(extra, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNoDrawsLeftStartDrawsNothing() throws InterruptedException {
        TurntableActivity page = openPage(BackendStandIn.GAMES.get(TurntableBoard.WHEEL)[0]);
        page.findViewById(R.id.turntable_start).performClick();
        // Long enough for a draw's answer and the wheel's stop, had one started.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("no draw finished", 0, page.drawCount);
    }
}
