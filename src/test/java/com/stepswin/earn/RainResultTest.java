package com.stepswin.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelia.rain.RainChatActivity;
import com.lanvelia.rain.RainResultActivity;

import app.redpacket.RedPacketUserPool;
import app.router.RouteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;


@RunWith(RobolectricTestRunner.class)
public class RainResultTest {

    private static RainResultActivity open(float award, boolean isBreak) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RainResultActivity.class)
                .putExtra("AwardValue", award).putExtra("GameId", "GameEvents_LH__redEnvelopeRain")
                .putExtra("IsBreak", isBreak);
        return Robolectric.buildActivity(RainResultActivity.class, intent).setup().get();
    }

    @Test
    public void aWinOffersTheWithdrawalAndALossTheExtraReward() {
        Backend.user();
        RainResultActivity win = open(0.3f, false);
        assertEquals("恭喜你抢到了0.3元", ((TextView) win.findViewById(R.id.result_title)).getText().toString());
        assertEquals(View.GONE, win.findViewById(R.id.extra_reward_layout).getVisibility());
        assertEquals(View.VISIBLE, win.findViewById(R.id.result_tips).getVisibility());

        RainResultActivity loss = open(0f, true);
        assertEquals(View.VISIBLE, loss.findViewById(R.id.extra_reward_layout).getVisibility());
        assertEquals(View.GONE, loss.findViewById(R.id.result_tips).getVisibility());
        assertEquals(View.VISIBLE, loss.findViewById(R.id.rule_layout).getVisibility());
        assertEquals(View.GONE, loss.findViewById(R.id.rank_layout).getVisibility());
        TextView extra = loss.findViewById(R.id.extra_reward);
        Backend.waitUntil(() -> extra.getText().toString().equals("100金币")); // the rain's award in whole coins

        loss.onBackPressed();
        assertEquals(View.VISIBLE, loss.findViewById(R.id.exit_dialog).getVisibility());
        loss.findViewById(R.id.exit_dialog_exit).performClick();
        assertTrue(loss.isFinishing());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Plays a rain that starts at the given time, one packet caught; gives the result page's intent. */
    private static Intent playARainOf(LocalTime start) {
        Backend.get().homeEvents.rainTimes.clear();
        Backend.get().homeEvents.rainTimes.add(start);
        Backend.user();
        Backend.routeFromThisApp();
        RouteManager.navigate("/rainModule/rainModule/RainChatActivity");
        RainChatActivity rain = Robolectric.buildActivity(RainChatActivity.class, nextStarted()).setup().get();
        FrameLayout field = rain.findViewById(R.id.rain_field);
        field.getChildAt(0).performClick();
        Backend.waitUntil(rain::isFinishing);
        return nextStarted();
    }

    @Test
    public void aRainPlayedToTheEndOpensTheResultWithTheAwardAndTheStandInsRanking() {
        Intent result = playARainOf(LocalTime.now());
        Backend.waitUntil(() -> !RedPacketUserPool.INSTANCE.pickRandomUser().getNickname().isEmpty());
        assertEquals(0.01f, result.getFloatExtra("AwardValue", 0f), 1e-6f);
        assertFalse(result.getBooleanExtra("IsBreak", true));
        RainResultActivity page = Robolectric.buildActivity(RainResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rank_layout).getVisibility());
        assertEquals(20, ((RecyclerView) page.findViewById(R.id.user_list)).getAdapter().getItemCount());
    }

    @Test
    public void aPlayOutsideTheRainIsNotPaid() {
        long gold = Backend.gold();
        Intent result = playARainOf(LocalTime.now().plusHours(1));
        assertEquals(0f, result.getFloatExtra("AwardValue", 1f), 0f);
        assertEquals(gold, Backend.gold());
    }

    @Test
    public void leavingTheRainEarlyPassesIsBreak() {
        RainChatActivity rain = Robolectric.buildActivity(RainChatActivity.class).setup().get();
        rain.onBackPressed();
        Intent result = nextStarted();
        assertTrue(result.getBooleanExtra("IsBreak", false));
        assertEquals(0f, result.getFloatExtra("AwardValue", 1f), 0f);
    }
}
