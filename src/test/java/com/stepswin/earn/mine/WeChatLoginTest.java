package com.stepswin.earn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.core.user.UserPrefs;
import app.router.RouteManager;

import com.lanvelia.data.WeChatLoginResult;
import com.module.wechatlibrary.WeChatLoginActivity;
import com.stepswin.earn.R;
import com.stepswin.earn.backend.BackendStandIn;
import com.stepswin.earn.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private WeChatLoginResult posted;

    @Subscribe
    public void onLogin(WeChatLoginResult result) {
        posted = result;
    }

    @Test
    public void theLoginPageEndsLoggedInWithTheStandInsUserAndCloses() throws InterruptedException {
        BackendStandIn.User user = MineTests.loggedIn();
        assertNotNull(user);
        assertFalse(UserPrefs.INSTANCE.isThirdPartyType());
        MineTests.routeFromThisApp();
        EventBus.getDefault().register(this);

        RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity");
        ActivityController<WeChatLoginActivity> page =
                Robolectric.buildActivity(WeChatLoginActivity.class, MineTests.nextStarted()).setup();
        page.get().findViewById(R.id.wechat_login_button).performClick();

        // WeChat (the stand-in) answers at the app's entry activity with a code.
        Intent answer = MineTests.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        MineTests.await(() -> posted != null);
        EventBus.getDefault().unregister(this);

        assertTrue(posted.isResultOk());
        assertEquals(user, BackendStandIn.sharedUser(UserPrefs.INSTANCE.getToken()));
        assertTrue(UserPrefs.INSTANCE.isThirdPartyType());
        assertTrue(page.get().isFinishing());
    }
}
