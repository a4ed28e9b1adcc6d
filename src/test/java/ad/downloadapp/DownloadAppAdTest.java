package ad.downloadapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.base.custom.Ad;
import com.base.custom.ApkConfig;
import com.lanvelia.R;
import com.lanvelia.data.DownloadAppInfo;

import com.lanvelia.data.AdInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ad.downloadapp.ui.DownloadAppAdView;
import app.dialog2.GoldRewardDialog;
import com.stepswin.earn.Backend;
import sdk.mediation.MediationManager;
import sdk.mediation.placement.PlacementConfig;

/** The download-app card that the reward dialogs show, and the gold reward dialog itself. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppAdTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Reports reports = new Reports();

    public static class Reports {
        final List<Integer> statuses = new ArrayList<>();

        @Subscribe
        public void onReport(DownloadAppInfo info) {
            statuses.add(info.getCurrentStatus() * 1000 + info.getProgress());
        }
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(reports);
    }

    @Test
    public void aDownloadCardFollowsTheStepsTheChainHandsOnAndReportsThem() {
        EventBus.getDefault().register(reports);
        DownloadAppAdView card = new DownloadAppAdView() {
            @Override public int getLayoutId() { return R.layout.ad_native_download_app; }
        };
        Ad ad = new Ad(activity, "PS202004010001", "Game", "Play it");
        ad.apkConfig = new ApkConfig("com.example.game", 1, 3);

        card.onViewEvent("ad1", new View(activity), ad);
        TextView hint = card.getRootView().findViewById(R.id.ad_bottom_hint);
        assertEquals("安装并打开应用，领取现金红包", hint.getText().toString());
        card.onEventF("ad1", ad);
        card.onIndexedEvent("ad1", ad, 40);
        card.onIndexedEvent("ad1", ad, 40);
        card.onEventG("ad1", ad);
        card.onEventH("ad1", ad);
        card.onAppActivated("ad1", ad);

        assertEquals(List.of(1000, 1040, 2040, 3040, 3040), reports.statuses);
        assertEquals("打开应用现金到账！", hint.getText().toString());
    }

    @Test
    public void theSszCardOfARewardDialogMovesThroughTheDownloadItsNetworkReports() throws Exception {
        EventBus.getDefault().register(reports);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        JSONObject sszSource = new JSONObject(Map.of("third_party_pid", "ssz_slot", "third_party_sdk_name", "ssz_native",
                "priority", 1, "ecpm", 1.0));
        PlacementConfig placement = new PlacementConfig(new JSONObject(Map.of("placement_id", "ssz_card", "bat_id", "ssz_card",
                "ad_type", "native", "placement_list", new JSONArray(List.of(sszSource)).toString())));
        Backend.waitUntil(() -> ReflectionHelpers.getField(MediationManager.getInstance(), "placements") != null);
        ReflectionHelpers.<Map<String, PlacementConfig>>getField(MediationManager.getInstance(), "placements").put("ssz_card", placement);

        GoldRewardDialog dialog = new GoldRewardDialog.Builder(activity).setRewardCoins(100).setMultiplier(2)
                .setAdPosId("ssz_card").setAdInfo(new AdInfo()).setLoadAdOnShow(true).build();
        dialog.show();
        Backend.waitUntil(() -> dialog.findViewById(R.id.native_ad_root_layout) != null);
        dialog.findViewById(R.id.native_ad_root_layout).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(List.of(1000, 1020, 1040, 1060, 1080, 1100, 2100, 3100), reports.statuses);
        assertEquals("打开应用现金到账！", ((TextView) dialog.findViewById(R.id.ad_bottom_hint)).getText().toString());
    }

    @Test
    public void theGoldRewardDialogCountsDownToItsCloseButton() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        GoldRewardDialog dialog = new GoldRewardDialog.Builder(activity).setRewardCoins(100).setMultiplier(2)
                .setExtraAvailable(true).setMyMoney(25000).build();
        dialog.show();
        assertEquals("恭喜获得100金币", ((TextView) dialog.findViewById(R.id.reward_amount)).getText().toString());
        assertEquals("25000 ≈ 2.5元", ((TextView) dialog.findViewById(R.id.my_money)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.double_reward_layout).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_btn).getVisibility());
        dialog.findViewById(R.id.close_btn).performClick();
        assertEquals(false, dialog.isShowing());
    }
}
