/*
 * Turns a string adapter code such as "mv_ban" into an AdObject, and splits such codes into their
 * parts. createAdapter picks a creator by the exact code. Most cases go to one of the loader
 * classes, which reach their ad classes by reflection, while "tuia_h5" builds a TuiaAdapter
 * directly. stripPrefix and platformCode both treat the text before the first underscore as the
 * platform prefix: the first returns what follows it, and the second maps it to a fixed platform
 * id. All methods are static and keep no state.
 */
package adapter.factory;

import adapter.reflect.BearLoader;
import adapter.reflect.GdtLoader;
import adapter.reflect.KsLoader;
import adapter.reflect.MvLoader;
import adapter.reflect.SigMobLoader;
import adapter.reflect.SszLoader;
import adapter.reflect.TtAdBridge;
import adapter.tuia.TuiaAdapter;

import android.text.TextUtils;

import app.util.LogUtils;

import app.ads.AdContent;
import app.ads.AdObject;
import app.ads.Storage;

public class AdapterFactory {

    /**
     * Short form for callers with no float placement data. It uses orientation 0 and empty slotId
     * and adId, which only the "ssz_ins" case reads.
     */
    public static AdObject createAdapter(String adapterCode, AdContent cardMaterial, Storage storage) {
        return createAdapter(adapterCode, cardMaterial, storage, 0, "", "");
    }

    /**
     * adapterCode must not be null, since a switch on a null String throws NullPointerException.
     * Codes are matched exactly and case-sensitively, and an unlisted code falls through to null.
     * A listed code can also yield null, because each loader returns null when its reflective call
     * fails, so callers must null-check either way. cardMaterial reaches only the banner and
     * native-express creators, and storage only "bear_offerwall".
     */
    public static AdObject createAdapter(String adapterCode, AdContent cardMaterial, Storage storage, int orientation, String slotId, String adId) {
        switch (adapterCode) {
            case "cqq_native":
                return TtAdBridge.createNativeAd();
            case "cqq_video":
                return TtAdBridge.createVideoAd();
            case "cqq_ins":
                return TtAdBridge.createInterstitialAd();
            case "cqq_ins_express":
                return TtAdBridge.createInterstitialExpressAd();
            case "cqq_open":
                return TtAdBridge.createSplashAd();
            case "cqq_rvideo":
                return TtAdBridge.createRewardedVideoAd();
            case "cqq_ban":
                return TtAdBridge.createBannerAd(cardMaterial);
            case "cqq_native_express":
                return TtAdBridge.createNativeExpressAd(cardMaterial);
            case "ctt_ins":
                return GdtLoader.createInterstitial();
            case "ctt_open":
                return GdtLoader.createSplash();
            case "ctt_rvideo":
                return GdtLoader.createRewardedVideo();
            case "ctt_ban":
                return GdtLoader.createBanner();
            case "ctt_native":
                return GdtLoader.createNative();
            case "tuia_h5":
                return new TuiaAdapter();
            case "ckk_rvideo":
                return KsLoader.createRewardedVideo();
            case "ckk_ins":
                return KsLoader.createInterstitial();
            case "ckk_native":
                return KsLoader.createNative();
            case "ckk_native_feed":
                return KsLoader.createNativeExpress();
            case "bear_ins":
                return BearLoader.createInterstitial();
            case "bear_open":
                return BearLoader.createSplash();
            case "bear_native":
                return BearLoader.createNative();
            case "bear_rvideo":
                return BearLoader.createRewardedVideo();
            case "bear_offerwall":
                return BearLoader.createWall(storage);
            case "ssz_native":
                return SszLoader.createNative();
            case "ssz_ins":
                return SszLoader.createFloat(orientation, slotId, adId);
            case "ssz_native_awaken":
                return SszLoader.createNativeAwaken();
            case "mv_ins":
                return MvLoader.createInterstitial();
            case "mv_native":
                return MvLoader.createNative();
            case "mv_rvideo":
                return MvLoader.createRewardedVideo();
            case "mv_ban":
                return MvLoader.createBanner(cardMaterial);
            case "mv_video":
                return MvLoader.createVideo();
            case "sigmob_rvideo":
                return SigMobLoader.createRewardedVideo();
            case "sigmob_video":
                return SigMobLoader.createVideo();
        }
        return null;
    }

    /**
     * Removes the first segment and its underscore, so "ssz_native_awaken" gives "native_awaken".
     * Input with no underscore comes back whole ("tuia" stays "tuia"), because temp + "_" then
     * never matches. Null or empty input and a leading underscore give "". A string of only
     * underscores splits to an empty array, so indexing it throws and the catch also returns "".
     */
    public static String stripPrefix(String str) {
        try {
            // 传入为空则 返回空串
            if (TextUtils.isEmpty(str)) return "";
            // 获取平台前缀
            String temp = str.split("_")[0];
            // 为空则 返回空串
            if (TextUtils.isEmpty(temp)) return "";
            // 移除前缀
            str = str.replaceFirst(temp + "_", "");
            return str;
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return "";
    }

    /**
     * Returns the fixed id for a known prefix and otherwise the prefix itself: "mv_ban" gives the
     * "mv" id, while "abc_x" gives "abc". A code with no underscore is its own prefix, so "tuia"
     * maps the same as "tuia_h5". A string of only underscores splits to an empty array and is
     * caught by the length check. A leading underscore yields an empty prefix that matches no case
     * and comes back as "".
     */
    public static String platformCode(String str) {
        try {
            // 传入为空则 返回空串
            if (TextUtils.isEmpty(str)) return "";
            // 按下划线拆分
            String[] temps = str.split("_");
            // 为空则 返回空串
            if (temps.length <= 0) return "";
            String temp = temps[0];
            // 获取广告商id
            switch (temp) {
                case "ctt":
                    return "PS202002240013";
                case "cqq":
                    return "PS202002240011";
                case "bear":
                    return "PS202003090001";
                case "ckk":
                    return "PS202003030001";
                case "mv":
                    return "PS202003170002";
                case "sigmob":
                    return "PS202003170003";
                case "tuia":
                    return "PS202002240012";
                case "ssz":
                    return "PS202004010001";
            }
            return temp;
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return "";
    }

}
