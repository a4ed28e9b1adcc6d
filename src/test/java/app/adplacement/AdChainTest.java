package app.adplacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ad.mediation.AdSourceConfig;
import ad.mediation.NetworkAdLoader;
import ads.sdk.AdConfig;
import ads.sdk.AdListener;
import ads.sdk.AdSdk;
import ads.sdk.AdSource;
import adsdk.loader.AdLoader;
import adsdk.loader.AdRequest;
import adsdk.request.RequestTask;
import app.ad.sdk.AdGate;
import app.config.RewardVideoManager;
import backend.PlacementConfigEndpoint;
import com.adapter.GdtReceiver;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pw.R;
import sdk.mediation.MediationManager;
import standin.StandIn;

/** The ad chain: the networks' start, the placement config, the waterfall (the networks on the screens: the screen tests). */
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
        AdSource loaded = load("waterfall", source("tt_second", 1), source("tt_first", 2));
        assertEquals("tt_second", ((NetworkAdLoader) loaded).currentAd.getUnitId());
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
    public void eachNetworkStartsWithItsOwnKeyFromTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        waitFor(() -> GdtReceiver.mGdtKey != null && AdGate.getInstance().isAvailable());
        assertEquals(app.getString(R.string.ads_tt_key), ((TTAdConfig) ReflectionHelpers.getField(TTAdSdk.getAdManager(), "config")).appId);
        assertEquals(app.getString(R.string.ads_gdt_key), GdtReceiver.mGdtKey);
        assertEquals(app.getString(R.string.ads_kuaishou_key), d.q.AdManager.getInstance().appId);
    }

    private static AdSourceConfig source(String slotId, int priority) {
        return new AdSourceConfig(slotId, "cqq_rvideo", priority, 0, 0, 0, 0, 0, 0, 100);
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
