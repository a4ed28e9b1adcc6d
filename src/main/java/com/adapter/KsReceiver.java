package com.adapter;

import android.content.Context;

import d.f.b.BaseAd;
import d.q.AdManager;
import d.q.KsInterstitialAd;
import d.q.KsNativeAd;
import d.q.KsNativeExpressAd;
import d.q.KsRewardedVideoAd;

public class KsReceiver {

    public static void init(Context context, String str, boolean z) {
        AdManager.getInstance().init(context, str, z);
    }

    public static BaseAd initInterstitial() {
        return new KsInterstitialAd();
    }

    public static BaseAd initNativeExpress() {
        return new KsNativeExpressAd();
    }

    public static BaseAd initRewardedVideo() {
        return new KsRewardedVideoAd();
    }

    public static BaseAd initNative() {
        return new KsNativeAd();
    }
}
