package com.stepswin.earn.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.user.UserPrefs;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelia.main.ExchangeActivity;
import com.stepswin.earn.R;
import com.stepswin.earn.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab (UserFragment) as its route gives it. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private static Fragment openTab() {
        Fragment tab = (Fragment) ARouter.getInstance().build("/dailyTaskModel/dailyTaskModel/UserFragment").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void theTabShowsTheStandInsBalances() throws Exception {
        MineTests.routeFromThisApp();
        MineTests.loggedIn().addGold(12_345 - MineTests.gold(UserPrefs.INSTANCE.getToken()));
        Fragment tab = openTab();

        TextView coins = tab.requireView().findViewById(R.id.tv_user_coins);
        MineTests.await(() -> "12345".contentEquals(coins.getText()));
        assertEquals("12345", coins.getText().toString());
        assertEquals("1.2345", ((TextView) tab.requireView().findViewById(R.id.tv_user_money)).getText().toString());

        tab.requireView().findViewById(R.id.view_user_money_parent).performClick();
        assertEquals(ExchangeActivity.class.getName(), MineTests.nextStarted().getComponent().getClassName());
    }

    @Test
    public void tappingTheHeadBindsWeChat() throws Exception {
        MineTests.loggedIn();
        UserPrefs.INSTANCE.setThirdPartType(0);
        MineTests.routeFromThisApp();
        Fragment tab = openTab();
        View goBind = tab.requireView().findViewById(R.id.view_user_go_flag);
        assertEquals(View.VISIBLE, goBind.getVisibility());

        tab.requireView().findViewById(R.id.iv_user_head).performClick();
        Intent weChat = MineTests.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), weChat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, weChat).setup();
        MineTests.await(() -> goBind.getVisibility() == View.GONE);
        assertEquals(View.GONE, goBind.getVisibility());
        assertEquals("微信用户" + UserPrefs.INSTANCE.getUk(), ((TextView) tab.requireView().findViewById(R.id.tv_user_name)).getText().toString());
    }
}
