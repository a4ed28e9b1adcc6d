package app.core.model;

import android.app.Activity;
import android.view.View;

import app.adsdk.core.NativeViewBinder;
import app.ads.base.AdContainer;
import com.base.custom.ApkConfig;
import app.error.AdError3;
import sdk.base.ad.AdBidInfo;

/**
 * A loaded ad as the screens see it: its type, its network and its view.
 */
public interface NativeAd {
    /** native, native_express, ins, ins_express, video, rvideo, open, ban ... */
    String getAdType();

    /** The network's platform id (PS...). */
    String getAdCode();

    int getInteractionType();

    View getAdView(AdContainer adContainer);

    AdError3 getAdError();

    void dispatchActivityResult(Activity activity, int resultCode);

    void checkBidding(String adId, int bidType, AdBidInfo bidInfo);

    void release();

    /** The placement the ad was served for: its platform id. */
    default String getPlacementId() { return getAdCode(); }

    /** The app a download ad offers; null for other ads. */
    default ApkConfig getApkConfig() { return null; }

    /** Draws the ad into the binder's layout. */
    default View bindView(NativeViewBinder binder) { return getAdView(new AdContainer(binder)); }

    default void destroy() { release(); }
}
