package com.module.homelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.config.PearlBoxManager;
import app.config.TaskUtil;
import app.dialog2.WaitDialog;
import app.foreground.prefs.LocalPrefs;
import app.core.user.UserPrefs;
import app.dialog3.InviteCodeDialog;
import app.invite.GameCodes;
import app.invite.GameEventListener;
import app.invite.GameValuePresenter;
import app.invite.GameValueView;
import app.invite.mvp.InviteCodePresenter;
import app.invite.mvp.InviteCodePresenterImpl;
import app.invite.mvp.InviteCodeView;

import com.module.gamevaluelibrary.data.GameValueResult;
import com.module.gamevaluelibrary.data.InviteCodeResult;
import com.module.gamevaluelibrary.data.UserInviteInfoResult;
import com.stepswin.earn.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;


/**
 * The home tab's jobs against the backend stand-in, through the dialogs, header and presenters as
 * HomeStepFragment joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private AppCompatActivity activity;

    /** Records what the game-value presenter hands the home tab. */
    static class GameView implements GameValueView {
        GameEventListener presenter;
        GameValueResult loaded;
        GameValueResult rewarded;
        String failure;

        @Override public void attach(GameEventListener listener) { presenter = listener; }
        @Override public void validateGameCode(String gameCode) {}
        @Override public void onGameValueLoaded(String gameCode, GameValueResult result) { loaded = result; }
        @Override public void onLoadFailed(String msg) { failure = msg; }
        @Override public void onLoadSucceeded(String gameCode, GameValueResult result) { rewarded = result; }
        @Override public void onActionFailed(String msg) {}
        @Override public void onActionSucceeded(String gameCode, GameValueResult result) {}
        @Override public void onStatFailed(String msg) {}
        @Override public void onTaskFailed(String msg) { failure = msg; }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    @Before
    public void loggedInVisitor() throws InterruptedException {
        await(() -> !UserPrefs.INSTANCE.getToken().isEmpty());
        assertNotNull(BackendStandIn.sharedUser(UserPrefs.INSTANCE.getToken()));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void signInTwiceGetsTheTooEarlyAnswer() throws InterruptedException {
        GameView view = new GameView();
        new GameValuePresenter(view);
        view.presenter.onGameStart(GameCodes.INSTANCE.getSignin(), null);
        await(() -> view.loaded != null);
        assertEquals(Integer.valueOf(0), view.loaded.getData().getExtensions().getGameSignin().getSignToday());

        view.presenter.onGameFinish(GameCodes.INSTANCE.getSignin(), null);
        await(() -> view.rewarded != null);
        assertTrue(view.rewarded.getData().getAwards().get(0).getAmount() > 0);
        // Signed today: the stored streak is the server's current day.
        TaskUtil.saveSignedDays(view.rewarded.getData().getExtensions().getGameSignin().getCurrentDay(), 1);
        assertEquals((int) view.rewarded.getData().getExtensions().getGameSignin().getCurrentDay(), TaskUtil.getSignedDays());

        view.presenter.onGameFinish(GameCodes.INSTANCE.getSignin(), null);
        await(() -> view.failure != null);
        assertEquals("还没到时间，请稍后再来", view.failure);
    }

    @Test
    public void aWrongInviteCodeFromTheDialogIsRefused() throws InterruptedException {
        String[] error = new String[1];
        InviteCodePresenter presenter = new InviteCodePresenterImpl(new InviteCodeView() {
            @Override public void attach(InviteCodePresenter p) {}
            @Override public void onInviteCodeEntered(InviteCodeResult result) {}
            @Override public void onInviteInfoLoaded(UserInviteInfoResult result) {}
            @Override public void onAwardsLoaded(InviteCodeResult result) {}
            @Override public void onEnterCodeError(String msg) { error[0] = msg; }
            @Override public void onAwardsError(String msg) {}
            @Override public void onInviteInfoError(String msg) {}
        });
        InviteCodeDialog dialog = new InviteCodeDialog(activity);
        String[] submitted = new String[1];
        dialog.setOnInviteCodeClickListener(new InviteCodeDialog.OnInviteCodeClickListener() {
            @Override public void onSubmit(String code) {
                submitted[0] = code;
                presenter.enterInviteCode(code, GameCodes.INSTANCE.getInvite());
            }

            @Override public void onCloseClick() {}
        });
        dialog.show();
        dialog.findViewById(R.id.submitInviteCodeTv).performClick();
        assertNull("a blank code is not submitted", submitted[0]);

        dialog.setInputText("NOSUCH");
        dialog.findViewById(R.id.submitInviteCodeTv).performClick();
        await(() -> error[0] != null);

        assertEquals("NOSUCH", submitted[0]);
        assertEquals("请输入正确的邀请码", error[0]);
    }

    /** Opens the box as the home tab's box entry does, the box due at [openAt]. */
    private boolean[] openBoxDueAt(long openAt) {
        LocalPrefs.getInstance().putLong("key_open_box_interval", openAt);
        PearlBoxManager.INSTANCE.startCountDown();
        boolean[] opened = new boolean[1];
        PearlBoxManager.INSTANCE.showDialog(activity, callback -> opened[0] = true, d -> { });
        Button video = ShadowDialog.getLatestDialog().findViewById(R.id.btn_box_video);
        video.performClick();
        return opened;
    }

    @Test
    public void anEarlyBoxShowsTheWaitDialogWithTheTimeLeft() {
        boolean[] opened = openBoxDueAt(System.currentTimeMillis() + 125_000);

        assertTrue(!opened[0]);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof WaitDialog);
        String text = ((WaitDialog) wait).mWaitTimeTV.getText().toString();
        assertTrue(text, text.contains("02:0"));
    }
}
