/*
 * Static factory for one ad network: init forwards a context, a string and a flag to the d.q
 * AdManager singleton, and each other method returns a new, unloaded ad object of one format,
 * typed as AdObject.
 */
package com.adapter;

import android.content.Context;

import app.ads.AdObject;
import d.q.AdManager;
import d.q.KsInterstitialAd;
import d.q.KsNativeAd;
import d.q.KsNativeExpressAd;
import d.q.KsRewardedVideoAd;

public class KsReceiver {

    public static void init(Context context, String str, boolean z) {
        AdManager.getInstance().init(context, str, z);
    }

    public static AdObject initInterstitial() {
        return new KsInterstitialAd();
    }

    public static AdObject initNativeExpress() {
        return new KsNativeExpressAd();
    }

    public static AdObject initRewardedVideo() {
        return new KsRewardedVideoAd();
    }

    public static AdObject initNative() {
        return new KsNativeAd();
    }
}
