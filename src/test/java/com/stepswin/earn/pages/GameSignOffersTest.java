package com.stepswin.earn.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.activity.GamePageActivity;
import com.elrivel.main.GameActivity;
import com.lanvelia.active.ActiveTasKActivity;
import com.lanvelia.data.ReportResult;
import com.lanvelia.data.Task;
import com.lanvelia.out.MoneySignActivity;
import com.lanvelia.view.SignDayView;
import com.stepswin.earn.Backend;
import com.stepswin.earn.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.config.TaskUtil;
import app.dialog.RewardDialog;
import app.foreground.config.SdkFlags;
import app.invite.GameCodes;
import app.invite.GameEventListener;
import app.invite.GameValuePresenter;
import app.invite.GameValueView;
import app.presenter.TaskPresenter;
import com.module.gamevaluelibrary.data.GameValueResult;
import d.i.a.GameManager;

/** The older pages with no main-program twin, each started as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class GameSignOffersTest {

    @After
    public void quiet() {
        SdkFlags.inDebugMode = false;
    }

    @Test
    public void theGameCentreListsTheSdksGamesAndOpensOneInTheSdk() {
        SdkFlags.inDebugMode = true;
        GameActivity centre = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameView list = centre.findViewById(R.id.gameView);
        assertEquals(GameManager.getGames().size(), list.getChildCount());
        assertEquals(GameManager.getGames().get(1).getName(), ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(GamePageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(logged("key=game_page_gameclick"));

        ActivityController<GamePageActivity> game = Robolectric.buildActivity(GamePageActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        game.pause().stop().destroy();
        assertTrue(logged("key=gamein_gameout_time, JSONObject=[key=gamein_gameout_time, value=95]"));
    }

    @Test
    public void theSignPageShowsTheDaysSignedAtTheStandIn() {
        Backend.user();
        GameValueResult[] signin = new GameValueResult[1];
        boolean[] answered = new boolean[1];
        GameEventListener presenter = new GameValuePresenter(new GameValueView() {
            @Override public void attach(GameEventListener listener) {}
            @Override public void validateGameCode(String gameCode) {}
            @Override public void onGameValueLoaded(String gameCode, GameValueResult result) { signin[0] = result; }
            @Override public void onLoadFailed(String msg) { answered[0] = true; }
            @Override public void onLoadSucceeded(String gameCode, GameValueResult result) { answered[0] = true; }
            @Override public void onActionFailed(String msg) {}
            @Override public void onActionSucceeded(String gameCode, GameValueResult result) {}
            @Override public void onStatFailed(String msg) {}
            @Override public void onTaskFailed(String msg) {}
        });
        // Signs in at the stand-in (refused when signed already today), then keeps the days it
        // answers, as the home tab does.
        presenter.onGameFinish(GameCodes.INSTANCE.getSignin(), null);
        Backend.waitUntil(() -> answered[0]);
        presenter.onGameStart(GameCodes.INSTANCE.getSignin(), null);
        Backend.waitUntil(() -> signin[0] != null);
        int days = signin[0].getData().getExtensions().getGameSignin().getCurrentDay();
        TaskUtil.saveSignedDays(days, signin[0].getData().getExtensions().getGameSignin().getSignToday());

        MoneySignActivity page = Robolectric.buildActivity(MoneySignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoneySignActivity.class)).setup().get();
        assertEquals("已连续签到" + days + "天", ((TextView) page.findViewById(R.id.signed_days_text)).getText().toString());
        assertEquals("再签到" + (7 - days) + "天可领取大奖", ((TextView) page.findViewById(R.id.left_days_get_grand_text)).getText().toString());
        SignDayView strip = page.findViewById(R.id.sign_days_view);
        for (int i = 0; i < 7; i++) {
            assertEquals(i < days, strip.getChildAt(i).isSelected());
        }
    }

    @Test
    @Config(instrumentedPackages = "com.lanvelia.active") // its System.currentTimeMillis() reads the test's clock
    public void anOpenedOfferIsReportedOnlyAfterThirtySecondsAway() {
        SdkFlags.inDebugMode = true;
        Backend.user();
        Task[] offer = new Task[1];
        new TaskPresenter(new TaskPresenter.Listener() {
            @Override public void onResult(Task task, ReportResult result) {}
            @Override public void onTasksLoaded(List<? extends Task> tasks) {
                for (Task task : tasks) if ("activateOffer".equals(task.code)) offer[0] = task;
            }
        }).refresh();
        Backend.waitUntil(() -> offer[0] != null);
        ActivityController<ActiveTasKActivity> page = Robolectric.buildActivity(ActiveTasKActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActiveTasKActivity.class).putExtra("task", offer[0])).setup();
        RecyclerView apps = page.get().findViewById(R.id.rv_applist);
        Backend.waitUntil(() -> apps.getChildCount() == 3);

        awayFromTheFirstOffer(page, 29);
        assertTrue(logged("key=offer_app_fail"));
        assertFalse(logged("key=offer_app_success"));

        awayFromTheFirstOffer(page, 30);
        assertTrue(logged("key=offer_app_success"));
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("激活应用", ((TextView) reward.findViewById(R.id.reward_title)).getText().toString());
        assertEquals("300", ((TextView) reward.findViewById(R.id.reward_amount)).getText().toString());
    }

    /** Opens the list's first offer, stays in it for the seconds given and comes back. */
    private static void awayFromTheFirstOffer(ActivityController<ActiveTasKActivity> page, int seconds) {
        RecyclerView apps = page.get().findViewById(R.id.rv_applist);
        apps.getChildAt(0).findViewById(R.id.app_open).performClick();
        Intent opened = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.reader", opened.getDataString());
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        page.restart().start().resume();
    }

    /** StatUtil prints each stat in debug mode. */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatUtil")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
