/*
 * Defines the entry points the host app calls to set up ad SDKs and request, preload and show ads,
 * together with the callback interfaces it implements. getInstance returns the AdManager
 * singleton, which implements every abstract method. The host passes its AdRequester,
 * ShowListener, ResultListener and EventListener to init; AdManager stores them in AdDelegate and
 * later reaches them through that class. All the request and report callbacks end with an AdData
 * argument, and the overloads differ only in parameter types and order.
 */
package ads.sdk;

import ad.mediation.AdSourceConfig;
import app.ad.material.AdMaterial;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import app.error.AdError3;

import java.util.List;

public abstract class AdSdk {

    /**
     * AdManager answers from AdCache; a null result means nothing is cached under the key.
     */
    public abstract AdSource findCachedAd(String placementId);

    /**
     * With cacheOnly true no network load is started: a cache miss goes straight to
     * adListener.onAdFailed.
     */
    public abstract void loadAds(AdListener adListener, Context context, boolean cacheOnly, List<AdSourceConfig> configList, AdConfig adConfig);

    /**
     * Loads through a SplashAdLoader and reports progress to the given AdViewController rather
     * than to an AdListener.
     */
    public abstract void showExpressAd(AdViewController adViewController, Activity activity, ViewGroup viewGroup, int bannerWidth, List<AdSourceConfig> configList, AdConfig adConfig);

    public abstract void initActivity(Activity activity);

    public abstract void preloadAds(Activity activity, List<AdSourceConfig> configList, AdConfig adConfig);

    /**
     * Must run before loads and setUserId can reach the host listeners; the privacy flag is
     * forwarded to each platform loader that starts.
     */
    public abstract void init(Application application,
                              SdkConfig sdkConfig, AdRequester adRequester, EventListener eventListener,
                              ShowListener showListener, ResultListener resultListener,
                              InitListener initListener, LifecycleCallbacks lifecycleCallbacks,
                              Placeholder placeholder, boolean isAgreePrivacyStrategy);

    /**
     * In AdManager this reaches only GdtLoader and BearLoader.
     */
    public abstract void setPrivacyAgreed(boolean isAgreePrivacyStrategy);

    public abstract void destroyAd(Activity activity);

    /**
     * Takes effect for SszLoader only when config has a non-empty app name, which requires init to
     * have run.
     */
    public abstract void setUserId(String userId);

    /**
     * Always returns AdManager's singleton, so AdSdk.getInstance() and AdManager.getInstance()
     * give the same object.
     */
    public static AdSdk getInstance() {
        return AdManager.getInstance();
    }

    /**
     * Declares no methods; init accepts one as a parameter.
     */
    public interface Placeholder {}

    public interface InitListener {
        /**
         * AdManager calls this with true, then the request config's unitId, placementId and title,
         * and null last.
         */
        void onInit(boolean isDebug, String sourceName, String sourceKey, String appId, String slotId);
    }

    /**
     * The requestAd overloads are told apart only by parameter types and order, so a call that
     * passes nulls must still match exactly one of them; a new overload with the same types would
     * conflict.
     */
    public interface AdRequester {
        void requestAd(String unitId, String placementId, float price, String platform, String slotId, int flag, String extra, AdData adData);

        void requestAd(String unitId, String placementId, String platform, int flag, String extra, AdData adData);

        void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                       float price, AdError3 detail, int flag, String extra, AdData adData);

        void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                       String description, String url, AdMaterial material, AdError3 detail, int flag, String extra, AdData adData);

        void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                       String description, String url, AdError3 detail, int flag, String extra, AdData adData);

        void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className,
                       boolean success, float price, String message, AdError3 detail, int flag, String extra, AdData adData);

        void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className,
                       boolean success, String message, String title, AdError3 detail, int flag, String extra, AdData adData);

        void requestAdWithType(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                       String description, String url, AdMaterial material, AdError3 detail, int flag, String extra, AdData adData);

        void requestSplash(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                       AdError3 detail, int flag, String extra, AdData adData);

        void requestBanner(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                       AdError3 detail, int flag, String extra, AdData adData);
    }

    /**
     * Its first showAd has exactly the same signature as ResultListener.showAd, so one class
     * implementing both, as AdDelegate does, answers both with a single method.
     */
    public interface ShowListener {
        void showAd(String unitId, String placementId, String platform, String appId, String slotId, String className, String title, String message, AdData adData);

        void showAd(String unitId, String placementId, String platform, String appId, String slotId, String className,
                    boolean success, float price, String message, AdError3 detail, String extra, AdData adData);

        void showAd(String unitId, String placementId, String platform, String appId, String slotId, String className,
                    boolean success, boolean cached, float price, String message, String title, String extra, AdData adData);
    }

    public interface ResultListener {
        void showAd(String unitId, String placementId, String platform, String appId, String slotId, String className, String title, String message, AdData adData);
    }

    /**
     * All four report methods take the same parameter list and differ only in which event they
     * report.
     */
    public interface EventListener {
        void reportClick(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                         AdError3 detail, int flag, String extra, AdData adData);

        void reportShow(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                        AdError3 detail, int flag, String extra, AdData adData);

        void reportClose(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                         AdError3 detail, int flag, String extra, AdData adData);

        void reportError(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                         AdError3 detail, int flag, String extra, AdData adData);
    }

    public interface LifecycleCallbacks {
        /**
         * AdManager.init calls this once, passing SdkSettings.getLifecycleCallbacks(), when the
         * host supplies an implementation.
         */
        void registerLifecycle(Application.ActivityLifecycleCallbacks callbacks);
    }
}
