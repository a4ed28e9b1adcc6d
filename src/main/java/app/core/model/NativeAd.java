package app.core.model;

import android.app.Activity;
import android.view.View;

import app.ads.base.AdContainer;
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
}
