/*
 * Static entry points for the GDT SDK: init stores the key and sets privacy consent to false,
 * setAgreePrivacyStrategy turns it on, and each init method returns a new adapter for one ad
 * format.
 */
package com.adapter;

import ad.adapter.BannerAdapter;
import app.gdt.GdtRewardedVideoAdapter;
import app.gdt.GdtSplashAdapter;
import ad.adapter.InterstitialAdapter;
import ad.adapter.NativeAdapter;

import app.ads.AdObject;

import com.qq.e.comm.managers.setting.GlobalSetting;

public class GdtReceiver {

    /**
     * Null until init is called; shared by every caller through this public static field.
     */
    public static String mGdtKey;

    public static void init(String gdtKey) {
        mGdtKey = gdtKey;
        // Calling init after setAgreePrivacyStrategy resets consent to false, so consent must be
        // given after init.
        GlobalSetting.setAgreePrivacyStrategy(false);
    }

    public static void setAgreePrivacyStrategy() {
        GlobalSetting.setAgreePrivacyStrategy(true);
    }

    public static AdObject initNative() {
        return new NativeAdapter();
    }

    public static AdObject initRewardedVideo() {
        return new GdtRewardedVideoAdapter();
    }

    public static AdObject initInterstitial() {
        return new InterstitialAdapter();
    }

    public static AdObject initSplash() {
        return new GdtSplashAdapter();
    }

    public static AdObject initBanner() {
        return new BannerAdapter();
    }
}
