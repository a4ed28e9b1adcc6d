/*
 * Static factory for another ad network: init passes a context, two strings and a flag to the d.v
 * AdManager singleton, and each other method builds a fresh ad object for one format, returned as
 * AdObject.
 */
package com.adapter;

import android.content.Context;

import app.ads.AdContent;
import app.ads.AdObject;
import d.v.AdManager;
import d.v.MvBannerAd;
import d.v.MvInterstitialAd;
import d.v.MvNativeAd;
import d.v.MvRewardedVideoAd;
import d.v.MvVideoAd;

public class MvReceiver {

    public static void init(Context context, String str, String str2, boolean z) {
        AdManager.getInstance().init(context, str, str2, z);
    }

    /**
     * Only the banner takes an AdContent, which goes straight to the MvBannerAd constructor.
     */
    public static AdObject initBanner(AdContent adConfig) {
        return new MvBannerAd(adConfig);
    }

    public static AdObject initInterstitial() {
        return new MvInterstitialAd();
    }

    public static AdObject initNative() {
        return new MvNativeAd();
    }

    public static AdObject initRewardedVideo() {
        return new MvRewardedVideoAd();
    }

    public static AdObject initVideo() {
        return new MvVideoAd();
    }
}
