package com.stepswin.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.matchlibrary.R;
import com.module.matchlibrary.match.JoinMatchActivity;
import com.module.matchlibrary.record.MatchRecordActivity;
import com.stepswin.earn.backend.MatchBoard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.router.RouteManager;
import match.ui.ChallengeResultDialog;
import match.ui.SignUpSuccessDialog;

/** The walk challenge, opened from the home tab's entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalkChallengeTest {

    private final MatchBoard board = Backend.get().matchBoard;

    private Activity openChallenge() {
        Backend.routeFromThisApp();
        Backend.user();
        RouteManager.navigate("/match/match/JoinMatchActivity");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(JoinMatchActivity.class, intent).setup().get();
    }

    /** Signs the app's user up for tomorrow's 3000-step match on the stand-in; gives the match's id. */
    private String signUp() throws Exception {
        String next = board.answer(Backend.user(), "/api/v1/dbs/getCurrentDbs", java.util.Map.of("type", "1"), null)
                .getAsJsonObject("data").getAsJsonObject("dbs").get("id").getAsString();
        board.answer(Backend.user(), "/api/v1/ua/tracking", java.util.Map.of(), Backend.json(new JSONObject().put("activityId", "43")
                .put("uaStatus", new JSONObject().put("reqType", "1").put("dbsId", next).put("dbsType", "1").toString())));
        return next;
    }

    /** Signs the app's user up for tomorrow's 3000-step match and ends the day with the given steps. */
    private void playADay(int steps) throws Exception {
        String user = Backend.user();
        String next = signUp();
        board.endDay();
        board.answer(user, "/api/v1/ua/tracking", java.util.Map.of(), Backend.json(new JSONObject().put("activityId", "43")
                .put("uaStatus", new JSONObject().put("reqType", "3").put("dbsId", next).put("step", String.valueOf(steps)).toString())));
        board.endDay();
    }

    @Test
    public void signingUpAfterTheVideoReachesTheStandInAndShowsTheDates() {
        Activity activity = openChallenge();
        TextView join = activity.findViewById(R.id.watchAdVideoTv);
        Backend.waitUntil(() -> join.getVisibility() == View.VISIBLE && activity.findViewById(R.id.rewardTitleTv) != null
                && ((TextView) activity.findViewById(R.id.rewardTitleTv)).getText().length() > 0);
        join.performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SignUpSuccessDialog);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("成功报名"));
        // The page reloads and shows the user's entry in the next match.
        Backend.waitUntil(() -> activity.findViewById(R.id.currentMatchJoinIv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, join.getVisibility());
    }

    @Test
    public void aFinishedChallengeShowsSuccessAtTheTargetAndItsAwardIsClaimed() throws Exception {
        playADay(2999);
        signUp();
        Activity failed = openChallenge();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChallengeResultDialog);
        assertEquals("上期3000步挑战失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_text)).getText().toString());
        // Its button signs up for the next match, which the user has done already: the server's refusal shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Backend.waitUntil(() -> "已报名".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        failed.finish();
        board.endDay();

        playADay(3000);
        openChallenge();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChallengeResultDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_text)).getText().toString().equals("恭喜3000步挑战成功"));
        ChallengeResultDialog success = (ChallengeResultDialog) ShadowDialog.getLatestDialog();
        long gold = Backend.gold();
        success.findViewById(R.id.confirm).performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != success && ShadowDialog.getLatestDialog() instanceof ChallengeResultDialog);
        assertEquals("领取奖励成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_text)).getText().toString());
        assertEquals(gold + 10_100, Backend.gold()); // the pool of the match's one entry
    }

    @Test
    public void recordsLoadTheNextPageAtTheEndOfTheListAndClaimAnAward() throws Exception {
        playADay(5000);
        for (int i = 0; i < 31; i++) {
            playADay(100);
        }
        Activity challenge = openChallenge();
        challenge.findViewById(R.id.matchRecordTv).performClick();
        Intent intent = shadowOf(challenge).getNextStartedActivity();
        Activity records = Robolectric.buildActivity(MatchRecordActivity.class, intent).setup().get();
        RecyclerView list = records.findViewById(R.id.competition_record_list);
        int joined = board.answer(Backend.user(), "/api/v1/dbs/summary", java.util.Map.of("type", "1"), null)
                .getAsJsonObject("data").get("joinTimes").getAsInt();
        TextView count = records.findViewById(R.id.competition_count);
        // The list and the summary come in two calls, in either order.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 30 && count.getText().length() > 0);
        assertEquals(String.valueOf(joined), count.getText().toString());

        list.smoothScrollToPosition(29);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == Math.min(joined, 60));

        // The oldest entry reached its target: its row claims the award.
        list.scrollToPosition(31);
        Backend.waitUntil(() -> list.findViewHolderForAdapterPosition(31) != null);
        TextView claim = list.findViewHolderForAdapterPosition(31).itemView.findViewById(R.id.record_status);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChallengeResultDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_text)).getText().toString().equals("领取奖励成功"));
    }
}
