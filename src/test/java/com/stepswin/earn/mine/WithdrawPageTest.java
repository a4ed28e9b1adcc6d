package com.stepswin.earn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.user.UserPrefs;
import app.dialog.StepWidgetHintDialog;
import app.foreground.prefs.LocalPrefs;

import com.lanvelia.about.AboutActivity;
import com.lanvelia.main.ExchangeActivity;
import com.lanvelia.main.WithdrawDetailActivity;
import com.lanvelia.service.NotificationService;
import com.lanvelia.setting.SettingActivity;
import com.lanvelia.setting.StepWidgetHintActivity;
import com.stepswin.earn.R;
import com.stepswin.earn.backend.BackendStandIn;
import com.stepswin.earn.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The withdraw page (ExchangeActivity) and the settings pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawPageTest {
    /** Rows once both lists are in: the small-withdraw offer first, then 0.3, 1, 5 and 10 yuan. */
    private static final int ROW_03 = 1, ROW_1 = 2, ROW_5 = 3;

    private BackendStandIn.User user;
    private ExchangeActivity page;
    private ActivityController<ExchangeActivity> pageController;

    /** A page left alive would still hear the next test's events. */
    @After
    public void closePage() {
        if (pageController != null) pageController.pause().stop().destroy();
    }

    /** A WeChat-bound user with the given coins on the stand-in, on a loaded withdraw page. */
    private void openWithGold(long gold) throws Exception {
        user = MineTests.loggedIn();
        user.addGold(gold - MineTests.gold(UserPrefs.INSTANCE.getToken()));
        UserPrefs.INSTANCE.setThirdPartType(1);
        pageController = Robolectric.buildActivity(ExchangeActivity.class).setup();
        page = pageController.get();
        RecyclerView list = page.findViewById(R.id.amount_list);
        TextView tips = page.findViewById(R.id.tv_can_getamount);
        MineTests.await(() -> list.getAdapter().getItemCount() == 5 && tips.getText().length() > 0);
    }

    private void click(int row) {
        RecyclerView list = page.findViewById(R.id.amount_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void aWithdrawalTheBalanceCoversLowersItAndShowsTheDetailPage() throws Exception {
        openWithGold(15_000);
        assertEquals("可提现金额：1.50元", ((TextView) page.findViewById(R.id.tv_can_getamount)).getText().toString());

        click(ROW_1);
        page.findViewById(R.id.withdraw_wx).performClick();
        Intent[] next = new Intent[1];
        MineTests.await(() -> (next[0] = MineTests.nextStarted()) != null);

        assertEquals(WithdrawDetailActivity.class.getName(), next[0].getComponent().getClassName());
        WithdrawDetailActivity detail = Robolectric.buildActivity(WithdrawDetailActivity.class, next[0]).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.withdraw_detail_amount)).getText().toString().contains("1.0"));
        assertTrue(((TextView) detail.findViewById(R.id.withdraw_detail_type)).getText().toString().contains("微信"));
        assertEquals(5_000, MineTests.gold(UserPrefs.INSTANCE.getToken()));
        Notification arrived = shadowOf(page.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("微信到账1.0元，继续做任务赚更多！", shadowOf(arrived).getContentText().toString());
    }

    @Test
    public void aWithdrawalOverWhatTheStandInHoldsShowsItsRefusal() throws Exception {
        openWithGold(60_000);
        user.addGold(-50_000);

        click(ROW_5);
        page.findViewById(R.id.withdraw_wx).performClick();
        MineTests.await(() -> page.getString(R.string.money_sdk_get_money_no_gold).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(page.getString(R.string.money_sdk_get_money_no_gold), ShadowToast.getTextOfLatestToast());
        assertEquals(10_000, MineTests.gold(UserPrefs.INSTANCE.getToken()));
    }

    @Test
    public void aWithdrawalThatGetsNoAnswerSaysSoAndFreesTheButton() throws Exception {
        openWithGold(15_000);
        String token = UserPrefs.INSTANCE.getToken();
        // Without a token the app's client answers the call itself with a failure, as it does
        // when the server can't be reached.
        UserPrefs.INSTANCE.setToken("");

        click(ROW_1);
        page.findViewById(R.id.withdraw_wx).performClick();
        MineTests.await(() -> page.getString(R.string.money_sdk_net_bad).equals(ShadowToast.getTextOfLatestToast()));
        UserPrefs.INSTANCE.setToken(token);
        assertTrue(page.findViewById(R.id.withdraw_wx).isClickable());
        assertEquals(15_000, MineTests.gold(token));
    }

    @Test
    public void theRulesBeforeAnyRequest() throws Exception {
        openWithGold(15_000);

        click(ROW_5);
        assertEquals("奖励不足", ShadowToast.getTextOfLatestToast());

        LocalPrefs.getInstance().putLong("foreground_live_time", 4 * 60 * 1000L);
        click(ROW_03);
        page.findViewById(R.id.withdraw_wx).performClick();
        assertEquals("再玩 7 分钟,立可提现0.3元", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.withdraw_alipay).performClick();
        assertEquals(page.getString(R.string.money_sdk_invalid_account_name), ShadowToast.getTextOfLatestToast());
        assertEquals(15_000, MineTests.gold(UserPrefs.INSTANCE.getToken()));
    }

    @Test
    public void aRefusedSmallWithdrawalShowsTheServersWordsAndDropsTheChoice() throws Exception {
        openWithGold(15_000);
        user.addGold(-14_500); // spent elsewhere: the offer's 1000 coins are no longer there

        click(0);
        page.findViewById(R.id.withdraw_wx).performClick();
        MineTests.await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        // No money arrived, so no notification says it did.
        assertTrue(shadowOf(page.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(page.findViewById(R.id.withdraw_wx).isClickable());

        page.findViewById(R.id.withdraw_wx).performClick();
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());

        // Once the coins are there, the offer goes through and its notification keeps the decimal amount.
        user.addGold(1_000);
        click(0);
        page.findViewById(R.id.withdraw_wx).performClick();
        MineTests.await(() -> !shadowOf(page.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification sent = shadowOf(page.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("微信到账0.1元，继续做任务赚更多！", shadowOf(sent).getContentText().toString());
    }

    @Test
    public void withoutWeChatTheWithdrawalGoesOnOnceWeChatLoggedIn() throws Exception {
        openWithGold(60_000);
        UserPrefs.INSTANCE.setThirdPartType(0);

        click(ROW_5);
        page.findViewById(R.id.withdraw_wx).performClick();
        Intent weChat = MineTests.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), weChat.getComponent().getClassName());
        // A login that the server refuses (a void code) sends no withdrawal and keeps the page.
        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(weChat).putExtra("_wxapi_sendauth_resp_code", "")).setup().get();
        MineTests.await(refused::isFinishing);
        assertFalse(page.isFinishing());
        Robolectric.buildActivity(WXEntryActivity.class, weChat).setup();

        MineTests.await(() -> page.isFinishing());
        MineTests.await(() -> { try { return MineTests.gold(UserPrefs.INSTANCE.getToken()) == 10_000; } catch (Exception e) { return false; } });
        assertEquals(10_000, MineTests.gold(UserPrefs.INSTANCE.getToken()));
    }

    @Test
    public void theWidgetHintShowsOnTheFirstVisitOnly() throws Exception {
        LocalPrefs.getInstance().remove("key_first_exchange"); // kept by the prefs of an earlier test's app
        openWithGold(0);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof StepWidgetHintDialog && hint.isShowing());
        hint.findViewById(R.id.btn_know).performClick();
        assertFalse(hint.isShowing());

        Robolectric.buildActivity(ExchangeActivity.class).setup().pause().stop().destroy();
        assertSame(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSettingsSwitchStopsAndStartsTheNotificationService() throws Exception {
        openWithGold(0);
        page.findViewById(R.id.setting).performClick();
        Intent settings = MineTests.nextStarted();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        android.widget.Switch toggle = setting.findViewById(R.id.constant_notification_switch);
        assertTrue(toggle.isChecked());

        toggle.setChecked(false);
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the keep-alive services of the start
        toggle.setChecked(true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theAboutRowOpensTheAboutPageWithTheVersion() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.money_sdk_settings_about_us_bar).performClick();
        Intent next = MineTests.nextStarted();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().endsWith("版本 1.0"));
    }

    @Test
    public void theWidgetRowOpensTheHintPageThatAsksToPinTheWidget() throws Exception {
        openWithGold(0);
        page.findViewById(R.id.setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, MineTests.nextStarted()).setup().get();
        setting.findViewById(R.id.addWidgetLayout).performClick();
        Intent hint = MineTests.nextStarted();
        assertEquals(StepWidgetHintActivity.class.getName(), hint.getComponent().getClassName());

        // The launcher can't pin widgets: no request, no auto-set title.
        StepWidgetHintActivity cannotPin = Robolectric.buildActivity(StepWidgetHintActivity.class, hint).setup().get();
        assertEquals(View.GONE, cannotPin.findViewById(R.id.autoSetTitleIv).getVisibility());

        shadowOf(AppWidgetManager.getInstance(setting)).setRequestPinAppWidgetSupported(true);
        StepWidgetHintActivity canPin = Robolectric.buildActivity(StepWidgetHintActivity.class, hint).setup().get();
        assertEquals(View.VISIBLE, canPin.findViewById(R.id.autoSetTitleIv).getVisibility());
    }
}
