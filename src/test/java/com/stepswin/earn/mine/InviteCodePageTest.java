package com.stepswin.earn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.router.RouteManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.invitecodelibrary.InviteCodeActivity;
import com.stepswin.earn.backend.BackendStandIn;
import com.stepswin.earn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InviteCodePageTest {

    /** A call to the stand-in made by another device: its answer's data. */
    private static JsonElement call(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendStandIn.shared().host() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        }
    }

    private static long gold(String token) throws Exception {
        for (JsonElement balance : call("/api/v1/account/balances", token, "{}").getAsJsonArray()) {
            if ("GOLD".equals(balance.getAsJsonObject().get("assetType").getAsString())) {
                return balance.getAsJsonObject().get("balance").getAsLong();
            }
        }
        return 0;
    }

    private static InviteCodeActivity openPage() throws InterruptedException {
        MineTests.routeFromThisApp();
        RouteManager.navigate("/inviteCodeModule/inviteCodeModule/InviteCodeActivity");
        InviteCodeActivity page = Robolectric.buildActivity(InviteCodeActivity.class, MineTests.nextStarted()).setup().get();
        TextView myCode = page.findViewById(R.id.invite_my_code);
        MineTests.await(() -> myCode.getText().length() > 6);
        return page;
    }

    private static void submit(InviteCodeActivity page, String code) {
        ((EditText) page.findViewById(R.id.invite_code_input)).setText(code);
        page.findViewById(R.id.invite_code_submit).performClick();
    }

    @Test
    public void aFriendsCodeEnteredReachesTheStandInWhichAwardsTheFriend() throws Exception {
        MineTests.loggedIn();
        String friendToken = call("/api/v1/login/visitor", null, "{\"androidId\":\"friend-device\"}").getAsJsonObject().get("token").getAsString();
        String friendCode = call("/api/v1/activity/invite/getInviteInfo", friendToken, "{}")
                .getAsJsonObject().getAsJsonObject("invitation").get("inviteCode").getAsString();
        long friendGold = gold(friendToken);

        InviteCodeActivity page = openPage();
        View enter = page.findViewById(R.id.invite_enter_layout);
        assertEquals(View.VISIBLE, enter.getVisibility());
        submit(page, friendCode);
        MineTests.await(() -> enter.getVisibility() == View.GONE);

        assertEquals(View.GONE, enter.getVisibility());
        assertTrue(gold(friendToken) > friendGold);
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
