/*
 * Static facade over an ad network's manager and reporter singletons and its ad classes. The
 * awaken ad lives in a shared static field: initNativeAwaken creates and stores it, then appTo1 or
 * appTo2 show it once it is ready, and clear drops it.
 */
package com.adapter;

import android.content.Context;

import d.D.SSZFloatAd;
import d.D.SSZNativeAd;
import d.D.SSZNativeAwakenAd;
import d.D.b.SSZManager;
import d.D.b.SSZReporter;
import app.ads.AdObject;

public class SSZReceiver {

    /**
     * Set only by initNativeAwaken; reset to null by clear, including when a show attempt finds
     * nothing ready.
     */
    public static SSZNativeAwakenAd sSSZNativeAwaken;

    public static void init(Context context, String sid, String sk, String chl, boolean debug) {
        SSZManager.getInstance().init(context, sid, sk, chl, debug);
    }

    public static void clear() {
        sSSZNativeAwaken = null;
    }

    public static AdObject initFloat(int aspx, String spid, String acName) {
        return new SSZFloatAd(aspx, spid, acName);
    }

    public static void setTestService() {
        SSZManager.getInstance().enableTestService();
    }

    public static AdObject initNative() {
        return new SSZNativeAd();
    }

    public static AdObject initNativeAwaken() {
        sSSZNativeAwaken = new SSZNativeAwakenAd();
        return sSSZNativeAwaken;
    }

    /**
     * Shows through showAd if the stored ad exists and is ready; otherwise discards the reference,
     * so showing again needs a new initNativeAwaken.
     */
    public static void appTo1() {
        if (sSSZNativeAwaken == null || !sSSZNativeAwaken.isReady()) {
            clear();
        } else {
            sSSZNativeAwaken.showAd();
        }
    }

    /**
     * Same check as appTo1, but shows through showAdAlt.
     */
    public static void appTo2() {
        if (sSSZNativeAwaken == null || !sSSZNativeAwaken.isReady()) {
            clear();
        } else {
            sSSZNativeAwaken.showAdAlt();
        }
    }

    public static void reported(String vid) {
        SSZReporter.getInstance().report(vid);
    }

    public static void updateAdStatus(String placementId, String packageName, String apnPkgName, String castId, String idAll, String adSource, String adId, int visitOrRewardType, int rewardCount) {
        SSZReporter.getInstance().updateAdStatus(placementId, packageName, apnPkgName, castId, idAll, adSource, adId, visitOrRewardType, rewardCount);
    }
}
