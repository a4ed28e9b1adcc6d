/*
 * Wraps the ad SDK singleton. init hands AdSdk a SdkConfig built from the caller's slot ids, four
 * listeners from MediationListeners and the three listener fields of this class. The other methods
 * forward a user key or an Activity to AdSdk. The fields are instance initializers, so they
 * already exist when getInstance returns and init passes them on.
 */
package app.ads;

import ads.sdk.SdkConfig;
import ads.sdk.AdSdk;

import android.app.Activity;
import android.app.Application;

import ads.mediation.bridge.MediationListeners;
import ads.mediation.bridge.MediationReporter;
import sdk.lifecycle.SessionTracker;

/**
 * 广告sdk管理
 */
public class AdManager {

    /**
     * Double-checked lazy singleton. Volatile lets threads that read the field without the lock
     * see a fully constructed instance.
     */
    public static volatile AdManager instance;
    /**
     * Given to AdSdk in init. Any activity lifecycle callbacks the SDK asks to register are added
     * to SessionTracker rather than to the Application itself.
     */
    public                 AdSdk.LifecycleCallbacks lifecycleRegistrar  = new AdSdk.LifecycleCallbacks() {

        @Override
        public void registerLifecycle(Application.ActivityLifecycleCallbacks callbacks) {
            SessionTracker.getInstance().addCallback(callbacks);
        }
    };
    /**
     * An empty anonymous subclass, passed to AdSdk in init as-is.
     */
    public                 AdSdk.Placeholder    adListener = new AdSdk.Placeholder() {
    };

    /**
     * Given to AdSdk in init as its init listener. Each result is forwarded unchanged to
     * MediationReporter.reportShowCp.
     */
    public AdSdk.InitListener reporter = new AdSdk.InitListener() {

        @Override
        public void onInit(boolean success, String msgId, String msgType, String code, String message) {
            MediationReporter.getInstance().reportShowCp(success, msgId, msgType, code, message);
        }
    };

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * adId is stored in the config as the app name, not as a slot id. Each call creates a fresh
     * set of mediation, download, ads and request listeners.
     */
    public void init(Application context, String adId, String splashId, String bannerId, String interId, String videoId, String nativeId, String rewardId,
                     String feedId, String slotId, String channel, String appId, boolean inProduction) {
        AdSdk.getInstance().init(context, new SdkConfig.Builder()
                                         .setVideoId(videoId)
                                         .setInterstitialId(interId)
                                         .setBannerId(bannerId)
                                         .setNativeId(nativeId)
                                         .setRewardId(rewardId)
                                         .setFeedId(feedId)
                                         .setSlotId(slotId)
                                         .setChannel(channel)
                                         .setAppId(appId)
                                         .setAppName(adId)
                                         .setSplashId(splashId).build(), MediationListeners.getInstance().createMediationListener(),
                                 MediationListeners.getInstance().createDownloadListener(),
                                 MediationListeners.getInstance().createAdsListener(),
                                 MediationListeners.getInstance().createRequestListener(), reporter, lifecycleRegistrar, adListener, inProduction);
    }

    /**
     * Only sets userKey as the SDK's user id; no ad object is touched here.
     */
    public void releaseAd(String userKey) {
        AdSdk.getInstance().setUserId(userKey);
    }

    public void preloadSplash(Activity activity) {
        AdSdk.getInstance().initActivity(activity);
    }

    /**
     * Calls AdSdk.destroyAd for the given activity.
     */
    public void pauseSplash(Activity activity) {
        AdSdk.getInstance().destroyAd(activity);
    }
}
