package app.adplacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ad.mediation.AdSourceConfig;
import ad.mediation.NetworkAdLoader;
import ads.sdk.AdConfig;
import ads.sdk.AdEventAdapter;
import ads.sdk.AdListener;
import ads.sdk.AdSdk;
import ads.sdk.AdSource;
import ads.sdk.ViewAdConfig;
import adsdk.loader.AdLoader;
import adsdk.loader.AdRequest;
import adsdk.request.RequestTask;
import app.ad.sdk.AdGate;
import app.analytics.ListenerAdapter;
import app.core.CoreSdk;
import app.core.model.NativeAd;
import app.ads.offer.NextStepDialog;
import app.ads.offer.OfferDialog;
import app.config.RewardVideoManager;
import backend.PlacementConfigEndpoint;
import backend.TuiaPage;
import com.mediation.ads.ad.tuia.web.WebActivity;
import com.pw.R;
import com.sigmob.manager.SigMobAdBase;
import com.pw.view.AppWallDetailActivity;
import sdk.mediation.MediationManager;
import standin.StandIn;

/** The ad chain as the screens reach it: placement config, waterfall, network, listener. */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void clearNoFill() {
        StandIn.clearNoFill();
    }

    @Test
    public void rewardVideoOfAPlacementEndsInTheScreensRewardCallback() {
        Boolean[] result = new Boolean[1];
        new RewardVideoManager().showRewardVideo(activity, AdPlacementKeys.INSTANCE.resolveKey(AdScene.CHENGYU, AdStrategy.TANKUANGHOU),
                rewarded -> result[0] = rewarded);
        waitFor(() -> result[0] != null);
        assertTrue(result[0]);
    }

    @Test
    public void anEmptyFirstSourceFallsThroughToTheNextByPriority() {
        StandIn.markNoFill("tt_first");
        AdSource loaded = load("waterfall", source("tt_second", 1, 0), source("tt_first", 2, 0));
        assertEquals("tt_second", ((NetworkAdLoader) loaded).currentAd.getUnitId());
    }

    @Test
    public void theDailyCapStopsTheNextShow() {
        AdSource first = load("capped", source("tt_capped", 1, 1));
        assertNotNull(first);
        assertTrue(rewardedWhenShown(first));
        assertEquals(null, load("capped_again", source("tt_capped", 1, 1)));
    }

    @Test
    public void thePlacementConfigRoundTripsThroughTheDesCodec() throws Exception {
        AdRequest config = new AdRequest.Builder().setAppId("YOUR_APP_ID").setAppSecret("YOUR_APP_SECRET")
                .setUrl(MediationManager.gatewayHost + PlacementConfigEndpoint.PATH).build();
        String[] placements = new String[1];
        new RequestTask(activity, Arrays.asList("kaiping_guding"), "official", "oaid", config, new AdLoader.LoadCallback() {
            @Override public void onSuccess(String data, String versionId, boolean fromServer, String from) { placements[0] = data; }
            @Override public void onError(int code, Throwable e, boolean fromServer) {}
        }).doWork();
        JSONArray array = new JSONArray(placements[0]);
        assertEquals(1, array.length());
        JSONObject splash = array.getJSONObject(0);
        assertEquals("kaiping_guding", splash.getString("placement_id"));
        assertEquals("cqq_open", new JSONArray(splash.getString("placement_list")).getJSONObject(0).getString("third_party_sdk_name"));
    }

    @Test
    public void theAppStartsWinLibWithItsKeyAndABearPlacementLoadsAndShowsThroughTheChain() {
        waitFor(() -> AdGate.getInstance().isAvailable());
        AdSource ad = load("winlib_only", source("winlib_rv", "bear_rvideo", 1, 0));
        assertEquals("PS202003090001", ((NetworkAdLoader) ad).currentAd.getPlatformId());
        assertTrue(rewardedWhenShown(ad));
    }

    @Test
    public void aBearOfferWallOffersAnAppAndLeadsThroughItsInstallToItsDetailPage() {
        waitFor(() -> AdGate.getInstance().isAvailable());
        show(load("wall", source("wall_slot", "bear_offerwall", 1, 0)));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OfferDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("offer · wall_slot", ((TextView) offer.findViewById(R.id.win_sdk_offer_dialog_appname)).getText().toString());
        offer.findViewById(R.id.win_sdk_offer_dialog_get).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NextStepDialog);
        assertEquals("应用下载成功，官方已验证，请放心安装", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.win_sdk_offer_dialog_get_container).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("wall_slot", detail.getStringExtra("requestId"));
    }

    @Test
    public void theNetworksOfTheAdapterJarsEachLoadAndShowThroughTheirReceivers() {
        String[][] networks = {{"ckk_rvideo", "PS202003030001"}, {"mv_rvideo", "PS202003170002"}, {"sigmob_rvideo", "PS202003170003"}};
        for (String[] network : networks) {
            AdSource ad = load(network[0], source(network[0] + "_slot", network[0], 1, 0));
            assertEquals(network[1], ((NetworkAdLoader) ad).currentAd.getPlatformId());
            assertTrue(rewardedWhenShown(ad));
        }
        AdSource sigMob = load("sigmob_again", source("sigmob_slot", "sigmob_video", 1, 0));
        assertEquals("sigmob_slot", ((SigMobAdBase) ((NetworkAdLoader) sigMob).currentAd).getPlacementId());
    }

    @Test
    public void aPlacementNamingGdtAndWinLibSourcesLoadsEachThroughItsAdapter() {
        waitFor(() -> AdGate.getInstance().isAvailable());
        AdSourceConfig gdt = source("gdt_slot", "ctt_rvideo", 2, 0);
        AdSourceConfig winLib = source("winlib_slot", "bear_rvideo", 1, 0);
        AdSource first = load("two_networks", gdt, winLib);
        assertEquals("PS202002240013", ((NetworkAdLoader) first).currentAd.getPlatformId());
        StandIn.markNoFill("gdt_slot");
        AdSource second = load("two_networks_again", gdt, winLib);
        assertEquals("PS202003090001", ((NetworkAdLoader) second).currentAd.getPlatformId());
        assertEquals("winlib_slot", ((NetworkAdLoader) second).currentAd.getUnitId());
    }

    @Test
    public void anH5PlacementOpensTheTuiaPageThatItsConfigNames() {
        String[] shown = new String[1];
        CoreSdk.getInstance().application = RuntimeEnvironment.getApplication(); // the SDK's statics outlive a test's app
        AdHelper.INSTANCE.loadAd(activity, "tuia_h5", new ListenerAdapter() {
            @Override public void onViewEvent(String name, @Nullable View view, @Nullable NativeAd ad) {}
            @Override public void onSimpleEvent(String name, NativeAd ad) {}
            @Override public void onFlagEvent(String name, boolean flag, NativeAd ad) {}
            @Override public void onEventB(String name, NativeAd ad) { shown[0] = name; }
        });
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity page = Robolectric.buildActivity(WebActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(MediationManager.gatewayHost + TuiaPage.PATH + "?placement=tuia_h5", shadowOf(web).getLastLoadedUrl());
        waitFor(() -> "tuia_h5".equals(shown[0]));
    }

    /** Shows a loaded reward video as the screens do; whether it rewarded. */
    private boolean rewardedWhenShown(AdSource ad) {
        boolean[] rewarded = show(ad);
        waitFor(() -> rewarded[0]);
        return rewarded[0];
    }

    /** Shows a loaded ad as the screens do; its one element turns true when it rewards. */
    private boolean[] show(AdSource ad) {
        boolean[] rewarded = new boolean[1];
        ad.createView(activity, new ViewAdConfig.ViewAdConfigBuilder().build(), new AdEventAdapter() {
            @Override public void onAdLoaded(AdSource source) {}
            @Override public void onAdFailed(AdSource source, String error) {}
            @Override public void onAdShown(AdSource source) {}
            @Override public void onAdClicked(AdSource source) {}
            @Override public void onAdClosed(AdSource source) {}
            @Override public void onAdRewarded(AdSource source) { rewarded[0] = true; }
        });
        return rewarded;
    }

    private static AdSourceConfig source(String slotId, int priority, int dailyShows) {
        return source(slotId, "cqq_rvideo", priority, dailyShows);
    }

    private static AdSourceConfig source(String slotId, String sdkName, int priority, int dailyShows) {
        return new AdSourceConfig(slotId, sdkName, priority, 0, 0, 0, dailyShows, 0, 0, 100);
    }

    /** Loads a reward video placement from these sources; the ad, or null when none loads. */
    private AdSource load(String placementId, AdSourceConfig... sources) {
        AdSource[] result = new AdSource[1];
        boolean[] done = new boolean[1];
        AdConfig adConfig = new AdConfig.AdConfigBuilder().setUnitId(placementId).setPlacementId(placementId).setTitle("rewarded").build();
        AdSdk.getInstance().loadAds(new AdListener() {
            @Override public void onAdLoaded(AdSource source) { result[0] = source; done[0] = true; }
            @Override public void onAdFailed(@Nullable AdSource source, String error) { done[0] = true; }
        }, activity, false, new ArrayList<>(Arrays.asList(sources)), adConfig);
        waitFor(() -> done[0]);
        return result[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
