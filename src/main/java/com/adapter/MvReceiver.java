package com.adapter;

import android.content.Context;

import d.f.b.AdConfig;
import d.f.b.BaseAd;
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

    public static BaseAd initBanner(AdConfig adConfig) {
        return new MvBannerAd(adConfig);
    }

    public static BaseAd initInterstitial() {
        return new MvInterstitialAd();
    }

    public static BaseAd initNative() {
        return new MvNativeAd();
    }

    public static BaseAd initRewardedVideo() {
        return new MvRewardedVideoAd();
    }

    public static BaseAd initVideo() {
        return new MvVideoAd();
    }
}
