package com.stepswin.earn.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.dialog2.GoldRewardDialog;
import app.foreground.prefs.LocalPrefs;

import com.elrivel.MainActivity;
import com.lanvelia.main.ExchangeActivity;
import com.module.idiomlibrary.IdiomFragment;
import com.module.idiomlibrary.IdiomInterpretationActivity;
import com.module.idiomlibrary.R;
import com.stepswin.earn.Backend;
import com.today.step.lib.TodayStepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The idiom tab as the main screen shows it, against the stand-in's quiz (60 coins a right answer). */
@RunWith(RobolectricTestRunner.class)
public class IdiomTabTest {
    private static final String GAME = WordChainQuiz.CODE;
    private static final int[] OPTIONS = {R.id.idiom_answer_1, R.id.idiom_answer_2, R.id.idiom_answer_3, R.id.idiom_answer_4};

    private BackendStandIn.User user;
    private MainActivity main;
    private View tab;

    @Before
    public void theMainScreensParts() {
        ShadowChoreographer.setPaused(true);
        Backend.routeFromThisApp();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        user = BackendStandIn.sharedUser(Backend.user());
        user.doneToday.remove(GAME); // the stand-in outlives each test's app
        user.lastDone.clear();
        LocalPrefs.getInstance().remove("key_cool_down_lock" + GAME); // kept by the prefs of an earlier test's app
    }

    /** The main screen opened on the idiom tab (check index 1), its question loaded. */
    private void openTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("mCheckIndex", 1);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Backend.waitUntil(() -> main.getIdiomFragment().getView() != null);
        tab = main.getIdiomFragment().requireView();
        Backend.waitUntil(() -> text(R.id.idiom_answer_1).length() > 0);
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private View option(boolean right) {
        for (int id : OPTIONS) if (text(id).equals(WordChainQuiz.right(user)) == right) return tab.findViewById(id);
        throw new AssertionError("no such option");
    }

    private Dialog answer(boolean right) {
        option(right).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GoldRewardDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aRightAnswerPaysTheAwardAndTheVideoDoublesIt() {
        openTab();
        long gold = user.gold;
        Dialog dialog = answer(true);
        assertEquals("恭喜获得60金币", ((TextView) dialog.findViewById(R.id.reward_amount)).getText().toString());
        assertEquals(gold + 60, user.gold);

        dialog.findViewById(R.id.double_reward_layout).performClick();
        Backend.waitUntil(() -> user.gold == gold + 120);
        Backend.waitUntil(() -> dialog.findViewById(R.id.double_reward_layout).getVisibility() == View.GONE);
        assertEquals(gold + 120, user.gold);

        tab.findViewById(R.id.coin_view).performClick(); // the way to withdraw
        assertEquals(ExchangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongAnswerPaysNothingAndTheInterpretationLeadsToTheNextQuestion() {
        openTab();
        long gold = user.gold;
        Dialog dialog = answer(false);
        assertEquals(main.getString(R.string.games_idiom_wrong), ((TextView) dialog.findViewById(R.id.reward_amount)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.double_reward_layout).getVisibility());
        assertEquals(gold, user.gold);
        assertEquals(1, user.done(GAME));

        dialog.findViewById(R.id.default_btn).performClick();
        ShadowActivity.IntentForResult page = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(IdiomFragment.REQUEST_IDIOM_INTERPRETATION, page.requestCode);
        IdiomInterpretationActivity interpretation = Robolectric.buildActivity(IdiomInterpretationActivity.class, page.intent).setup().get();
        assertEquals("一心一意", ((TextView) interpretation.findViewById(R.id.idiom_word_1)).getText().toString());
        interpretation.findViewById(R.id.idiom_continue).performClick();
        shadowOf(main).receiveResult(page.intent, shadowOf(interpretation).getResultCode(), null);

        assertFalse(dialog.isShowing());
        assertEquals("第2关", text(R.id.idiom_answer_index));
        assertEquals("兔", WordChainQuiz.right(user));
        assertEquals("兔", ((TextView) option(true)).getText().toString());
    }

    @Test
    public void theCoolDownLevelCoversTheTabUntilAVideoUnlocksIt() {
        user.doneToday.put(GAME, 10);
        openTab();
        View cover = tab.findViewById(R.id.cool_down_container);
        assertEquals(View.VISIBLE, cover.getVisibility());
        Backend.waitUntil(() -> text(R.id.tv_count_down).matches("0[45]:\\d\\d")); // the table's 300 s

        tab.findViewById(R.id.rl_ad_click).performClick();
        Backend.waitUntil(() -> cover.getVisibility() == View.GONE);
        long gold = user.gold;
        answer(true);
        assertEquals(gold + 60, user.gold);
    }

    @Test
    public void afterTheLastLevelTheTabLocksUntilTomorrow() {
        user.doneToday.put(GAME, BackendStandIn.GAMES.get(GAME)[0] - 1);
        openTab();
        assertEquals("第30关", text(R.id.idiom_answer_index));

        answer(true).dismiss();
        Backend.waitUntil(() -> tab.findViewById(R.id.idiom_game_finished_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.idiom_content_layout).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cool_down_container).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_ad_click).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.view_guide_icon).getVisibility());
        Backend.waitUntil(() -> text(R.id.tv_count_down).contains(":")); // the countdown to tomorrow runs
    }
}
