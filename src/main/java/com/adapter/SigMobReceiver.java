/*
 * Static factory for the SigMob SDK: init forwards to its InitManager singleton, and the other two
 * methods each return a new video ad as AdObject.
 */
package com.adapter;

import android.content.Context;

import com.sigmob.manager.InitManager;

import d.B.SigMobRewardedVideoAd;
import d.B.SigMobVideoAd;
import app.ads.AdObject;

public class SigMobReceiver {

    public static void init(Context context, String str, String str2, boolean z) {
        InitManager.getInstance().init(context, str, str2, z);
    }

    public static AdObject initRewardedVideo() {
        return new SigMobRewardedVideoAd();
    }

    public static AdObject initVideo() {
        return new SigMobVideoAd();
    }
}
