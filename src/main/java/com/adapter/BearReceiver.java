/*
 * Static entry points for another ad SDK: setup and privacy consent are forwarded to the AdGate
 * singleton, and each init method returns a new adapter for one ad format. A fresh instance is
 * made on every call, so callers own and hold the returned AdObject. The wall adapter is the only
 * one given a Storage, passed to its constructor.
 */
package com.adapter;

import android.content.Context;

import app.ad.InterstitialAdapter;
import app.ad.NativeAdapter;
import app.ad.RewardAdapter;
import app.ad.SplashAdapter;
import app.ad.WallAdapter;
import app.ad.sdk.AdGate;

import app.ads.AdObject;
import app.ads.Storage;

public class BearReceiver {

    /**
     * All five arguments are passed through unchanged to the singleton.
     */
    public static void init(Context context, String appId, String appKey, boolean debug, boolean test) {
        AdGate.getInstance().init(context, appId, appKey, debug, test);
    }

    public static void setAgreePrivacyStrategy() {
        AdGate.getInstance().agreePrivacyStrategy();
    }

    public static AdObject initNative() {
        return new NativeAdapter();
    }

    public static AdObject initRewardedVideo() {
        return new RewardAdapter();
    }

    public static AdObject initInterstitial() {
        return new InterstitialAdapter();
    }

    public static AdObject initSplash() {
        return new SplashAdapter();
    }

    public static AdObject initWall(Storage config) {
        return new WallAdapter(config);
    }
}
