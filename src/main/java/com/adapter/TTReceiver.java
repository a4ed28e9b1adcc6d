/*
 * Static entry points for the TT SDK used by adapters such as TtFullScreenAdapter and
 * TtSplashAdapter. init starts the SDK through AdSdkHelper and stores the debug flag that gates
 * log, which those adapters call. The factory methods each return a new adapter; the express
 * variants take the AdContent they will render.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;

import app.ui.widget.AdSdkHelper;

import app.ads2.ExpressAdAdapter;
import app.ads2.ExpressBannerAd;
import app.ads2.ExpressInterstitialAd;
import app.ads2.InterstitialAd;
import app.ads2.NativeAdAdapter;
import app.ads2.RewardVideoAdAdapter;
import app.ads2.TtFullScreenAdapter;
import app.ads2.TtSplashAdapter;

import app.ads.AdContent;
import app.ads.AdObject;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTReceiver {

    /**
     * False until init runs, so log prints nothing before then.
     */
    public static boolean mDebugMode = false;

    public static void init(Context context, String ttKey, boolean debugMode) {
        AdSdkHelper.initSdk(context, ttKey, debugMode);

        mDebugMode = debugMode;

        // The flag is set first, so this version line is printed only in debug mode.
        log("TTReceiver init: Version:" + TTAdSdk.getAdManager().getSDKVersion() + " ttKey:" + ttKey);
    }

    public static void log(String msg) {
        if (mDebugMode)
            Log.v("TTReceiver", msg);
    }


    /**
     * The body is empty, so the option has no effect.
     */
    public static void setAgreePrivacyStrategy(int option) {
    }

    /**
     * 使用示例 AdObject nativeAd = TTReceiver.initNative();
     */
    public static AdObject initNative() {
        return new NativeAdAdapter();
    }

    public static AdObject initNativeExpress(AdContent adContent) {
        return new ExpressAdAdapter(adContent);
    }

    public static AdObject initRewardedVideo() {
        return new RewardVideoAdAdapter();
    }

    public static AdObject initInterstitial() {
        return new InterstitialAd();
    }

    public static AdObject initInterstitialExpressAd() {
        return new ExpressInterstitialAd();
    }

    public static AdObject initSplash() {
        return new TtSplashAdapter();
    }

    /**
     * Returns the full-screen video adapter.
     */
    public static AdObject initVideo() {
        return new TtFullScreenAdapter();
    }

    public static AdObject initBannerExpress(AdContent adContent) {
        return new ExpressBannerAd(adContent);
    }

}
