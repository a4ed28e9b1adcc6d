package sdk.common;

import android.content.Context;

import com.renrazo.ad.stragegy.AdInfo;

import java.util.HashMap;
import java.util.Map;

import app.adplacement.AdPlacementKeys;
import app.adplacement.AdScene;
import app.adplacement.AdStrategy;

/**
 * The older pages' ad strategies, taken from the app's ad config (AdPlacementKeys): the ad ids by
 * name ("wheel_ads", "double_ads") and the strategies by number (295: the lucky wheel).
 */
public final class AdStrategyManager {
    public static final AdStrategyManager instance = new AdStrategyManager();
    /** The same manager, under the name its Java callers use. */
    public static final AdStrategyManager Companion = instance;

    private final Map<String, String> adIds = new HashMap<>();
    private final Map<Integer, AdInfo> adInfoMap = new HashMap<>();

    private AdStrategyManager() {
        adIds.put("wheel_ads", AdPlacementKeys.INSTANCE.resolveKey(AdScene.DAZHUANPAN, AdStrategy.GUDING));
        adIds.put("double_ads", AdPlacementKeys.INSTANCE.resolveKey(AdScene.DAILYTASK, AdStrategy.TANKUANGFANBEI));
        adInfoMap.put(295, wheel());
    }

    /** Strategy 295: the wheel shows a full-screen native ad after a draw, a native bottom banner and dialog ads. */
    private static AdInfo wheel() {
        AdInfo info = new AdInfo();
        info.f = 1;
        info.ad_type = 1;
        info.g = 1;
        info.d = AdPlacementKeys.INSTANCE.resolveKey(AdScene.DAZHUANPAN, AdStrategy.TANKUANG);
        info.native_id = info.d;
        info.dialog_native_id = info.d;
        info.dialog_ad_id = info.d;
        info.c = AdPlacementKeys.INSTANCE.resolveKey(AdScene.DAZHUANPAN, AdStrategy.TANKUANGHOU);
        info.ins_id = info.c;
        info.double_id = AdPlacementKeys.INSTANCE.resolveKey(AdScene.DAZHUANPAN, AdStrategy.TANKUANGFANBEI);
        return info;
    }

    public AdStrategyManager getInstance(Context context) {
        return this;
    }

    public AdStrategyManager getAdStrategy(Context context) {
        return this;
    }

    public AdStrategyManager load(Context context) {
        return this;
    }

    public Map<Integer, AdInfo> getAdInfoMap() {
        return adInfoMap;
    }

    public Map<String, String> strategyMap() {
        return adIds;
    }

    /** Releases the ads that a page loaded for the strategy. */
    public void release(AdInfo info) {
        AdManager.getInstance().destroyAd(info.d);
        AdManager.getInstance().destroyAd(info.dialog_native_id);
    }

    /** Drops what was loaded for the strategy, so its next show loads afresh. */
    public void refreshAd(AdInfo info) {
        release(info);
    }
}
