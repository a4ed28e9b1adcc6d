package com.stepswin.earn.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivel.MainActivity;
import app.dialog.RewardDialog;
import com.mediation.ads.ad.tuia.web.WebActivity;
import com.pw.view.AppWallDetailActivity;
import com.google.gson.JsonParser;
import com.lanvelia.rain.RainChatActivity;
import com.lanvelia.rain.RainResultActivity;
import com.stepswin.earn.wxapi.WXEntryActivity;
import com.lanvelia.rain.RainRuleActivity;
import com.module.homelibrary.HomeStepFragment;
import com.module.homelibrary.MainHeaderView;
import com.module.homelibrary.R;
import com.stepswin.earn.Backend;
import com.today.step.lib.TodayStepService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalTime;

import app.ads.offer.NextStepDialog;
import app.ads.offer.OfferDialog;
import app.config.PearlBoxManager;
import app.core.CoreSdk;
import app.core.user.UserPrefs;
import app.dialog.newuser.NewUserGiftDialog;
import app.dialog2.AdDownloadDialog;
import app.dialog2.BoxDialog;
import app.dialog2.GoldRewardDialog;
import app.dialog2.SignGoldRewardDialog;
import app.dialog3.InviteCodeDialog;
import app.dialog3.UploadStepDialog;
import app.foreground.prefs.LocalPrefs;
import app.redpacket.RedPacketUserPool;
import core.money.rain.RainManager;
import backend.PlacementConfigEndpoint;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The home tab as the main screen shows it, each job against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private BackendStandIn.User user;
    private ActivityController<MainActivity> main;
    private HomeStepFragment home;
    private View root;

    @Before
    public void aFreshDayForTheVisitor() {
        // Frames only as the test clock goes on: the tab's animations never end (see MainScreenTest).
        ShadowChoreographer.setPaused(true);
        Backend.routeFromThisApp();
        user = BackendStandIn.sharedUser(Backend.user());
        user.doneToday.clear();
        user.lastDone.clear();
        user.todaySteps = user.exchangedSteps = 0;
        // What the app keeps in statics outlives a test: the rain's schedule, the box dialog, the
        // app that the ad SDK starts its pages from.
        ReflectionHelpers.setStaticField(RainManager.class, "config", null);
        ReflectionHelpers.setStaticField(PearlBoxManager.class, "dialog", null);
        CoreSdk.getInstance().application = (Application) app;
        // Robolectric plays the reward dialogs' coin sound only when told what the media holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The privacy terms were agreed to at an earlier start.
        LocalPrefs.getInstance().putBoolean("permission_no_show", true);
        LocalPrefs.getInstance().remove("key_upload_step_time"); // no steps uploaded today (it outlives a test)
    }

    @After
    public void signedOutAndNotInvitedTheScreenClosed() {
        if (main != null) main.pause().stop().destroy(); // its tabs stop calling the stand-in
        UserPrefs.INSTANCE.setThirdPartType(0);
        user.invitedBy = null;
    }

    private ShadowSensorManager sensors;
    private Sensor stepCounter;

    /** Opens the main screen on its home tab, the step service bound to the step counter. */
    private void openHomeTab() {
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepCounter);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        home = main.get().getHomeFragment();
        Backend.waitUntil(() -> home.getView() != null);
        root = home.requireView();
        // The sign-in that each start claims (doneToday was cleared) lands now, not in a later
        // count of coins nor in the next test.
        Backend.waitUntil(() -> user.done("GameSignin") == 1);
    }

    private void countSteps(int counter) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(stepCounter).setValues(new float[]{counter}).setTimestamp(counter).build());
    }

    /** The dialog of that kind shown last, once one shows. */
    private static <T extends Dialog> T shown(Class<T> kind) {
        Dialog[] found = new Dialog[1];
        Backend.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (kind.isInstance(dialog) && dialog.isShowing()) found[0] = dialog;
            }
            return found[0] != null;
        });
        return kind.cast(found[0]);
    }

    /** The page the app started last of that kind. */
    private Intent started(Class<?> page) {
        Intent intent;
        do {
            Backend.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!page.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        return intent;
    }

    private static String coinsOf(GoldRewardDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.reward_amount)).getText().toString();
    }

    @Test
    public void theNewUserRedPacketShowsAtTheStartPaysTheRegisterAwardThenTheHeldSignIn() {
        LocalPrefs.getInstance().putBoolean("key_register", true); // the app's store outlives a test
        openHomeTab();
        long gold = user.gold;
        NewUserGiftDialog packet = shown(NewUserGiftDialog.class);
        assertEquals("0.30", ((TextView) packet.findViewById(R.id.tv_amount)).getText().toString());
        assertTrue("the sign-in reward waits behind the packet", ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof SignGoldRewardDialog));

        packet.findViewById(R.id.get_amount).performClick();
        Backend.waitUntil(() -> user.done("register") == 1);
        assertEquals(gold + 3000, user.gold);
        GoldRewardDialog reward = shown(GoldRewardDialog.class);
        assertEquals("no double that pays nothing", View.GONE, reward.findViewById(R.id.double_reward_layout).getVisibility());
        reward.dismiss();
        shown(SignGoldRewardDialog.class);
        assertEquals(View.GONE, root.findViewById(R.id.redPacketIv).getVisibility());
    }

    @Test
    public void aSignInDueAtTheStartIsPaidAndShownWithTheDaysSigned() {
        LocalPrefs.getInstance().putBoolean("key_register", false);
        int days = user.signDays;
        openHomeTab();
        TextView signed = root.findViewById(R.id.to_sign_text);
        shown(SignGoldRewardDialog.class).dismiss();
        assertEquals(1, user.done("GameSignin"));
        assertEquals("已连续签到" + (days + 1) + "天", signed.getText().toString());
    }

    @Test
    public void theSignInDialogsDownloadAdBringsTheBadgeItsDialogAndOnceInstalledTheAward() {
        LocalPrefs.getInstance().putBoolean("key_register", false);
        openHomeTab();
        SignGoldRewardDialog sign = shown(SignGoldRewardDialog.class);
        Backend.waitUntil(() -> Backend.shows("ssz_native", "qiandao_tankuang") == 1);
        View badge = main.get().findViewById(R.id.circleProgressV);
        assertEquals(View.GONE, badge.getVisibility());
        long gold = user.gold;

        sign.findViewById(R.id.native_ad_root_layout).performClick();
        Backend.waitUntil(() -> main.get().getDownloadAppInfo() != null && main.get().getDownloadAppInfo().getCurrentStatus() == 2);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        shown(AdDownloadDialog.class);
        // Installed, the app has reached its target step: the backend pays the event.
        Backend.waitUntil(() -> user.done("GameEvents") == 1);
        shown(RewardDialog.class);
        assertEquals(gold + 300, user.gold);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void theTaskWallEntryOpensTheWinLibOfferWallWhoseOfferLeadsToItsDetail() {
        LocalPrefs.getInstance().putBoolean("key_register", false);
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openHomeTab();
        View entry = root.findViewById(R.id.upgradeIv);
        Backend.waitUntil(() -> entry.getVisibility() == View.VISIBLE);

        entry.performClick();
        OfferDialog offer = shown(OfferDialog.class);
        String slot = PlacementConfigEndpoint.slot("bear_offerwall", "yingyongqiang_guding");
        assertEquals("offer · " + slot, ((TextView) offer.findViewById(R.id.win_sdk_offer_dialog_appname)).getText().toString());
        offer.findViewById(R.id.win_sdk_offer_dialog_get).performClick();
        shown(NextStepDialog.class).findViewById(R.id.win_sdk_offer_dialog_get_container).performClick();
        assertEquals(slot, started(AppWallDetailActivity.class).getStringExtra("requestId"));
    }

    @Test
    public void stepsExchangedFromTheHeaderArePaidAfterTheAdUpToTheDailyCap() {
        LocalPrefs.getInstance().putBoolean("key_register", false);
        openHomeTab();
        countSteps(1000);
        countSteps(13000);
        TextView steps = root.findViewById(R.id.step_count_view);
        Backend.waitUntil(() -> "12000".equals(steps.getText().toString()));
        long gold = user.gold;

        root.findViewById(R.id.exchange_view).performClick();
        UploadStepDialog dialog = shown(UploadStepDialog.class);
        assertEquals("10000步", ((TextView) dialog.findViewById(R.id.stepNumTv)).getText().toString());
        assertEquals("=1.00元", ((TextView) dialog.findViewById(R.id.stepGoldTv)).getText().toString());
        dialog.findViewById(R.id.uploadStepTv).performClick();
        Backend.waitUntil(() -> user.exchangedSteps == 10000);

        assertEquals(gold + 100, user.gold);
        assertTrue(coinsOf(shown(GoldRewardDialog.class)).contains("100"));
        // The exchange's video came from GDT, the reward dialog's ad from WinLib.
        assertEquals(1, Backend.shows("ctt_rvideo", "duihuanbushu_duihuan"));
        Backend.waitUntil(() -> Backend.shows("bear_native", "duihuanbushu_tankuang") == 1);
    }

    @Test
    public void aSecondExchangeAddsItsStepsToTheDaysAndIsPaidForThem() {
        LocalPrefs.getInstance().putBoolean("key_register", false);
        openHomeTab();
        countSteps(1000);
        countSteps(4000);
        TextView steps = root.findViewById(R.id.step_count_view);
        Backend.waitUntil(() -> "3000".equals(steps.getText().toString()));
        root.findViewById(R.id.exchange_view).performClick();
        shown(UploadStepDialog.class).findViewById(R.id.uploadStepTv).performClick();
        Backend.waitUntil(() -> user.todaySteps == 3000);
        shown(GoldRewardDialog.class).dismiss();
        long gold = user.gold;

        countSteps(6000);
        Backend.waitUntil(() -> "5000".equals(steps.getText().toString()));
        root.findViewById(R.id.exchange_view).performClick();
        UploadStepDialog second = shown(UploadStepDialog.class);
        assertEquals("2000步", ((TextView) second.findViewById(R.id.stepNumTv)).getText().toString());
        second.findViewById(R.id.uploadStepTv).performClick();
        Backend.waitUntil(() -> user.todaySteps == 5000);
        Backend.waitUntil(() -> "5000".equals(steps.getText().toString()));
        assertEquals(gold + 20, user.gold);
    }

    @Test
    public void aRandomCoinTappedInTheHeaderIsPaid() {
        LocalPrefs.getInstance().putBoolean("key_register", false);
        openHomeTab();
        MainHeaderView header = root.findViewById(R.id.mainHeaderView);
        Backend.waitUntil(() -> !header.coinViews.isEmpty());
        long gold = user.gold;

        View coin = header.coinViews.get(0);
        coin.performClick();
        Backend.waitUntil(() -> user.done("GameRandomAward") == 1);
        assertEquals(gold + 50, user.gold);
        GoldRewardDialog dialog = shown(GoldRewardDialog.class);
        assertTrue(coinsOf(dialog).contains("50"));
        assertEquals("×2", ((TextView) dialog.findViewById(R.id.double_power)).getText().toString());
        assertEquals("继续赚金币", ((TextView) dialog.findViewById(R.id.default_btn)).getText().toString());

        dialog.dismiss();
        coin.performClick(); // the same coin again: paid once
        long end = System.currentTimeMillis() + 500;
        Backend.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, user.done("GameRandomAward"));
        assertEquals(gold + 50, user.gold);
    }

    @Test
    public void aDueBoxOpensAfterItsVideoAndIsPaidOnce() {
        LocalPrefs.getInstance().putBoolean("key_register", false);
        // Signed in today: a start's sign-in, claimed twice when the tab refreshes twice before
        // its answer, gets this test's toast too.
        user.doneToday.put("GameSignin", 1);
        openHomeTab();
        MainHeaderView header = root.findViewById(R.id.mainHeaderView);
        Backend.waitUntil(() -> header.boxView.getVisibility() == View.VISIBLE);
        long gold = user.gold;

        header.boxView.performClick();
        shown(BoxDialog.class).findViewById(R.id.btn_box_video).performClick();
        // The box's ad is Tuia's H5 page; it opens the box as it shows.
        Robolectric.buildActivity(WebActivity.class, started(WebActivity.class)).setup();
        Backend.waitUntil(() -> user.done("GameOpenbox") == 1);
        shown(GoldRewardDialog.class);
        Backend.waitUntil(() -> Backend.shows("ckk_native", "baoxiang_tankuang") == 1);
        // The box's ad reports as it shows (and a video as it ends): only one claim goes out.
        long end = System.currentTimeMillis() + 500;
        Backend.waitUntil(() -> System.currentTimeMillis() > end);
        assertNotEquals("还没到时间，请稍后再来", ShadowToast.getTextOfLatestToast());
        assertEquals(gold + 200, user.gold);
    }

    @Test
    public void anInviteCodeOnTheClipboardIsOfferedAndEntered() throws Exception {
        String inviter = new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder()
                .url(Backend.get().host() + "/api/v1/login/visitor")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"androidId\":\"inviter\"}")).build())
                .execute().body().string()).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        user.invitedBy = null;
        LocalPrefs.getInstance().putBoolean("key_register", false);
        UserPrefs.INSTANCE.setThirdPartType(1); // signed in with WeChat
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = BackendStandIn.sharedUser(inviter).inviteCode;
        clipboard.setPrimaryClip(ClipData.newPlainText("", "<invite_code>" + code + "</invite_code>"));
        openHomeTab();

        InviteCodeDialog dialog = shown(InviteCodeDialog.class);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.submitInviteCodeTv).performClick();
        Backend.waitUntil(() -> user.invitedBy != null);
        assertEquals(BackendStandIn.sharedUser(inviter).uk, user.invitedBy);
    }

    @Test
    public void theDownloadAppTaskDownloadsTheAppAndPaysOnceItIsInstalled() {
        LocalPrefs.getInstance().putBoolean("key_register", false);
        openHomeTab();
        View entry = root.findViewById(R.id.downloadApkIv);
        Backend.waitUntil(() -> {
            main.pause().resume(); // the entry shows when the tab shows again after the task list came
            return entry.getVisibility() == View.VISIBLE;
        });

        entry.performClick();
        Intent install;
        do {
            Backend.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());

        PackageInfo game = new PackageInfo();
        game.packageName = HomeEvents.APP_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(game);
        long gold = user.gold;
        main.pause().resume();
        Backend.waitUntil(() -> user.done("dlApp") == 1);
        assertEquals(gold + 500, user.gold);
        assertEquals(View.GONE, entry.getVisibility());
    }

    @Test
    public void beforeTheRainTheHomeEntryCountsDownAndOpensTheRules() {
        Backend.get().homeEvents.rainTimes.clear();
        Backend.get().homeEvents.rainTimes.add(LocalTime.now().plusHours(1));
        LocalPrefs.getInstance().putBoolean("key_register", false);
        openHomeTab();
        View entry = root.findViewById(R.id.rain_enter);
        Backend.waitUntil(() -> entry.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) root.findViewById(R.id.rain_count_down_text)).getText().toString().endsWith("后开抢"));

        entry.performClick();
        assertEquals(RainRuleActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRainFromTheHomeEntryEndsInTheResultWhoseWinIsPaidToWeChat() {
        Backend.get().homeEvents.rainTimes.clear();
        Backend.get().homeEvents.rainTimes.add(LocalTime.now());
        LocalPrefs.getInstance().putBoolean("key_register", false);
        UserPrefs.INSTANCE.setThirdPartType(1); // signed in with WeChat
        openHomeTab();
        View entry = root.findViewById(R.id.rain_enter);
        Backend.waitUntil(() -> entry.getVisibility() == View.VISIBLE);

        entry.performClick();
        RainChatActivity rain = Robolectric.buildActivity(RainChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((FrameLayout) rain.findViewById(R.id.rain_field)).getChildAt(0).performClick();
        Backend.waitUntil(rain::isFinishing);
        Backend.waitUntil(() -> !RedPacketUserPool.INSTANCE.pickRandomUser().getNickname().isEmpty());
        RainResultActivity result = Robolectric.buildActivity(RainResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("恭喜你抢到了0.01元", ((TextView) result.findViewById(R.id.result_title)).getText().toString());
        assertEquals(20, ((RecyclerView) result.findViewById(R.id.user_list)).getAdapter().getItemCount());
        long gold = user.gold;
        float withdrawn = user.allWithdraw;

        // Not bound to WeChat now: a binding that the server refuses (a void code) withdraws nothing.
        UserPrefs.INSTANCE.setThirdPartType(0);
        result.findViewById(R.id.withdraw_wx).performClick();
        Intent weChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(weChat).putExtra("_wxapi_sendauth_resp_code", "")).setup().get();
        Backend.waitUntil(refused::isFinishing);
        long end = System.currentTimeMillis() + 3_000;
        Backend.waitUntil(() -> result.isFinishing() || System.currentTimeMillis() > end);
        assertFalse(result.isFinishing());
        assertEquals(gold, user.gold);

        Robolectric.buildActivity(WXEntryActivity.class, weChat).setup();
        Backend.waitUntil(result::isFinishing);
        assertEquals(gold - 100, user.gold);
        assertEquals(withdrawn + 0.01f, user.allWithdraw, 1e-6f);
    }
}
