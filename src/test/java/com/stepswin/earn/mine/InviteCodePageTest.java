package com.stepswin.earn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.router.RouteManager;

import com.module.invitecodelibrary.InviteCodeActivity;
import com.stepswin.earn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class InviteCodePageTest {

    private static InviteCodeActivity openPage() throws InterruptedException {
        MineTests.routeFromThisApp();
        RouteManager.navigate("/inviteCodeModule/inviteCodeModule/InviteCodeActivity");
        InviteCodeActivity page = Robolectric.buildActivity(InviteCodeActivity.class, MineTests.nextStarted()).setup().get();
        TextView myCode = page.findViewById(R.id.invite_my_code);
        MineTests.await(() -> myCode.getText().length() > 6);
        TextView awards = page.findViewById(R.id.invite_awards);
        MineTests.await(() -> awards.length() > 0);
        assertTrue(awards.getText().toString().matches("累计奖励：\\d+")); // whole coins
        return page;
    }

    private static void submit(InviteCodeActivity page, String code) {
        ((EditText) page.findViewById(R.id.invite_code_input)).setText(code);
        page.findViewById(R.id.invite_code_submit).performClick();
    }

    @Test
    public void aFriendsCodeEnteredReachesTheStandInWhichAwardsTheFriend() throws Exception {
        MineTests.loggedIn();
        String friendToken = MineTests.call("/api/v1/login/visitor", null, "{\"androidId\":\"friend-device\"}").getAsJsonObject().get("token").getAsString();
        String friendCode = MineTests.call("/api/v1/activity/invite/getInviteInfo", friendToken, "{}")
                .getAsJsonObject().getAsJsonObject("invitation").get("inviteCode").getAsString();
        long friendGold = MineTests.gold(friendToken);

        InviteCodeActivity page = openPage();
        View enter = page.findViewById(R.id.invite_enter_layout);
        assertEquals(View.VISIBLE, enter.getVisibility());
        submit(page, friendCode);
        MineTests.await(() -> enter.getVisibility() == View.GONE);

        assertEquals(View.GONE, enter.getVisibility());
        assertTrue(MineTests.gold(friendToken) > friendGold);
    }

    @Test
    public void aCodeThatNoUserHasShowsTheCodesOwnMessage() throws Exception {
        MineTests.loggedIn();
        InviteCodeActivity page = openPage();
        submit(page, "NOSUCH");
        MineTests.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
    }
}
