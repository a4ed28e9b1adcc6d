package com.stepswin.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.module.lotteryticket.R;
import com.module.lotteryticket.lotteryticket.LotteryTicketActivity;
import com.stepswin.earn.backend.VoucherDraw;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.module.lottery.dialog.TicketDialog;
import app.router.RouteManager;
import backend.PlacementConfigEndpoint;
import standin.StandIn;

/** The voucher draw, opened from the home tab's entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTicketTest {

    private final VoucherDraw draw = Backend.get().voucherDraw;

    private ActivityController<LotteryTicketActivity> page;

    /** The page's endless animations must not go on in the next test. */
    @After
    public void closePage() {
        StandIn.clearNoFill();
        if (page != null) page.pause().stop().destroy();
    }

    private Activity openLottery() {
        Backend.routeFromThisApp();
        Backend.user();
        RouteManager.navigateWithString("/lotteryticket/lotteryticket/LotteryTicketActivity", "from", "list");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        page = Robolectric.buildActivity(LotteryTicketActivity.class, intent).setup();
        return page.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void joiningTakesVouchersUpToTwoAPeriodEachAfterItsVideo() {
        draw.draw();
        Activity activity = openLottery();
        TextView join = activity.findViewById(R.id.joinBtn);
        Backend.waitUntil(() -> text(activity, R.id.lotteryTicketNumTv).equals("我的福利券0张"));
        assertEquals("免费领券", join.getText().toString());

        join.performClick();
        Backend.waitUntil(() -> text(activity, R.id.lotteryTicketNumTv).equals("我的福利券1张"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TicketDialog);
        assertEquals("提高中奖几率", join.getText().toString());
        assertEquals(1, Backend.shows("sigmob_rvideo", "fuliquan_lingquan"));

        // SigMob's one show a day is used up: the video comes from the source behind it.
        join.performClick();
        Backend.waitUntil(() -> text(activity, R.id.lotteryTicketNumTv).equals("我的福利券2张"));
        assertEquals("待开奖", join.getText().toString());
        assertFalse(join.isEnabled());
        assertEquals(1, Backend.shows("sigmob_rvideo", "fuliquan_lingquan"));
        assertEquals(1, Backend.shows("cqq_rvideo", "fuliquan_lingquan"));

        // The next period starts with none, and the button takes a voucher again.
        String period = text(activity, R.id.lotteryTitleTv);
        draw.draw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(VoucherDraw.PERIOD_SECONDS + 1));
        Backend.waitUntil(() -> !text(activity, R.id.lotteryTitleTv).equals(period));
        Backend.waitUntil(() -> text(activity, R.id.lotteryTicketNumTv).equals("我的福利券0张"));
        assertEquals("免费领券", join.getText().toString());
        assertTrue(join.isEnabled());
    }

    @Test
    public void theCountdownEndsThePeriodAndThePageShowsTheDrawnResult() {
        Activity activity = openLottery();
        Backend.waitUntil(() -> text(activity, R.id.countDownTv).matches("\\d\\d:\\d\\d:\\d\\d"));
        String period = text(activity, R.id.lotteryTitleTv);
        // With no video to show, the join still places the bet.
        StandIn.markNoFill(PlacementConfigEndpoint.slot("sigmob_rvideo", "fuliquan_lingquan"));
        StandIn.markNoFill(PlacementConfigEndpoint.slot("cqq_rvideo", "fuliquan_lingquan"));
        activity.findViewById(R.id.joinBtn).performClick();
        Backend.waitUntil(() -> !text(activity, R.id.lotteryTicketNumTv).equals("我的福利券0张"));

        // The period ends on the server; the page's countdown runs out and reloads it.
        draw.draw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(VoucherDraw.PERIOD_SECONDS + 1));
        Backend.waitUntil(() -> !text(activity, R.id.lotteryTitleTv).equals(period));
        Backend.waitUntil(() -> text(activity, R.id.topTransitionLayout).startsWith("恭喜"));

        // Opened again, the page offers the consolation award of the last period, once.
        openLottery();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TicketDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm)).getText().toString().startsWith("收下"));
        long gold = Backend.gold();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Backend.waitUntil(() -> "领取成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(gold + 100, Backend.gold());
    }
}
