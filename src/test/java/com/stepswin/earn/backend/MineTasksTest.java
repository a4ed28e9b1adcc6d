package com.stepswin.earn.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.module.gamevaluelibrary.data.DailyTaskProgress;
import com.module.gamevaluelibrary.data.TaskGameCode;
import com.stepswin.earn.Backend;
import com.stepswin.earn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The mine tab's daily tasks and achievement bar, claimed by reward video from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTasksTest {
    private BackendStandIn.User user;
    private View tab;

    @Before
    public void noClaimsYet() {
        Backend.routeFromThisApp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        user = BackendStandIn.sharedUser(Backend.user());
        user.doneToday.keySet().removeIf(key -> key.startsWith(TaskWall.TASKS) || key.startsWith(TaskWall.NODES));
    }

    private void openTab() {
        Fragment fragment = (Fragment) ARouter.getInstance().build("/dailyTaskModel/dailyTaskModel/UserFragment").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        tab = fragment.requireView();
        Backend.waitUntil(() -> tasks().getChildCount() == 5 && nodes().getChildCount() == 4);
    }

    private ViewGroup tasks() {
        return tab.findViewById(R.id.view_daily_task_parent);
    }

    private ViewGroup nodes() {
        return tab.findViewById(R.id.view_daily_achievement_parent);
    }

    /** The claim button of the task row whose title starts with the given one. */
    private TextView claimButton(String title) {
        for (int i = 0; i < tasks().getChildCount(); i++) {
            ViewGroup row = (ViewGroup) tasks().getChildAt(i);
            if (((TextView) row.getChildAt(1)).getText().toString().startsWith(title)) return (TextView) row.getChildAt(2);
        }
        throw new AssertionError("no task " + title);
    }

    @Test
    public void aDoneTaskIsClaimedByVideoOnceAndCountsOnTheBar() {
        for (int i = 0; i < 3; i++) DailyTaskProgress.Companion.getINSTANCE().completeStep(TaskGameCode.GameWordChain);
        DailyTaskProgress.Companion.getINSTANCE().completeStep(TaskGameCode.GameSignin); // done once a day
        openTab();
        long gold = user.gold;
        assertFalse(claimButton("开宝箱").isEnabled());
        assertTrue(claimButton("每日签到 1/1").isEnabled());
        TextView claim = claimButton("猜成语");
        assertEquals(tab.getContext().getString(R.string.mine_task_claim), claim.getText().toString());

        claim.performClick();
        Backend.waitUntil(() -> user.gold == gold + 300);
        Backend.waitUntil(() -> claimButton("猜成语").getText().toString().equals(tab.getContext().getString(R.string.mine_task_done)));
        assertFalse(claimButton("猜成语").isEnabled());
        assertEquals("恭喜获得300金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reward_amount)).getText().toString());
        assertEquals("1/1", ((TextView) nodes().getChildAt(0)).getText().toString());
        assertTrue(nodes().getChildAt(0).isEnabled());
    }

    @Test
    public void aNodeTheClaimedTasksReachPaysItsRedPacketByVideo() {
        user.doneToday.put(TaskWall.TASKS + ":GameSignin", 1);
        openTab();
        long gold = user.gold;
        assertFalse("two tasks open the second node", nodes().getChildAt(1).isEnabled());

        nodes().getChildAt(0).performClick();
        View packet = tab.findViewById(R.id.extra_red_packet_layout);
        assertEquals(View.VISIBLE, packet.getVisibility());
        assertEquals("0.05元", ((TextView) packet.findViewById(R.id.extra_red_packet_prize)).getText().toString());
        packet.findViewById(R.id.extra_red_packet_open).performClick();

        Backend.waitUntil(() -> user.gold == gold + 500);
        Backend.waitUntil(() -> packet.getVisibility() == View.GONE);
        assertFalse(nodes().getChildAt(0).isEnabled());
        assertEquals("恭喜获得500金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reward_amount)).getText().toString());
    }
}
