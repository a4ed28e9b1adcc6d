/*
 * Keeps, in one shared instance, the four host callback objects that AdManager.init registers
 * through setDelegates. Code that needs a callback goes through a get accessor, which returns the
 * stored object or, when none was given, this instance, whose overrides all have empty bodies.
 * Callers can therefore invoke the result without a null check. setDelegates replaces all four
 * references at once, so passing null for one of them sends later calls for that role to the empty
 * overrides.
 */
package ads.sdk;

import app.ad.material.AdMaterial;
import app.error.AdError3;

/**
 * Forwards to the delegates set by the host app; acts as a no-op delegate for any that is missing.
 */
public class AdDelegate implements AdSdk.AdRequester, AdSdk.ShowListener, AdSdk.ResultListener,
        AdSdk.EventListener {

    /**
     * Null until setDelegates runs, and null again whenever a later setDelegates call passes null
     * for that role; the get accessors handle the null case.
     */
    public AdSdk.AdRequester adRequester;
    public AdSdk.EventListener reportDelegate;
    public AdSdk.ShowListener loadDelegate;
    public AdSdk.ResultListener resultDelegate;

    /**
     * Volatile so that, under the double-checked locking in getInstance, a thread that sees a
     * non-null reference also sees the fully constructed object.
     */
    public static volatile AdDelegate instance;

    /**
     * Creates the instance lazily: the outer null check avoids locking once it exists, and the
     * check inside the lock stops two racing threads from each creating one.
     */
    public static AdDelegate getInstance() {
        if (instance == null) {
            synchronized (AdDelegate.class) {
                if (instance == null) {
                    instance = new AdDelegate();
                }
            }
        }
        return instance;
    }

    public AdSdk.AdRequester getAdRequester() {
        // For example, if init was called with a null AdRequester, AdManager's "not requested"
        // report lands in this class's empty requestAd and is dropped without error.
        return adRequester == null ? this : adRequester;
    }

    /**
     * Overwrites all four roles together; there is no way to replace just one without passing the
     * other three again.
     */
    public void setDelegates(AdSdk.AdRequester adRequester, AdSdk.EventListener reportDelegate, AdSdk.ShowListener loadDelegate, AdSdk.ResultListener resultDelegate) {
        this.adRequester = adRequester;
        this.reportDelegate = reportDelegate;
        this.loadDelegate = loadDelegate;
        this.resultDelegate = resultDelegate;
    }

    public AdSdk.ShowListener getLoadDelegate() {
        return loadDelegate == null ? this : loadDelegate;
    }

    public AdSdk.EventListener getReportDelegate() {
        return reportDelegate == null ? this : reportDelegate;
    }

    public AdSdk.ResultListener getResultDelegate() {
        return resultDelegate == null ? this : resultDelegate;
    }

    /**
     * Each override from here to the end has an empty body, so a call routed here through a get
     * accessor has no effect and returns normally.
     */
    @Override
    public void requestAd(String unitId, String placementId, float price, String platform, String slotId, int flag, String extra, AdData adData) {
    }

    @Override
    public void requestAd(String unitId, String placementId, String platform, int flag, String extra, AdData adData) {
    }

    @Override
    public void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                          float price, AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void reportClick(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                            AdError3 detail, int flag, String extra, AdData adData) {
    }

    /**
     * ShowListener and ResultListener declare this same nine-argument showAd, so this one method
     * serves both getLoadDelegate and getResultDelegate when either falls back to this instance.
     */
    @Override
    public void showAd(String unitId, String placementId, String platform, String appId, String slotId, String className, String title, String message, AdData adData) {
    }

    @Override
    public void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                          String description, String url, AdMaterial material, AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                          String description, String url, AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className,
                          boolean success, float price, String message, AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void showAd(String unitId, String placementId, String platform, String appId, String slotId, String className,
                       boolean success, float price, String message, AdError3 detail, String extra, AdData adData) {
    }

    /**
     * This is the overload AdManager.requestAds calls with success false and the NOT_REQUESTED
     * message when a cache-only request finds nothing.
     */
    @Override
    public void requestAd(String unitId, String placementId, String platform, String appId, String slotId, String className,
                          boolean success, String message, String title, AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void showAd(String unitId, String placementId, String platform, String appId, String slotId, String className,
                       boolean success, boolean cached, float price, String message, String title, String extra, AdData adData) {
    }

    @Override
    public void reportShow(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                           AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void requestAdWithType(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                                  String description, String url, AdMaterial material, AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void reportClose(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                            AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void requestSplash(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                              AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void requestBanner(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                              AdError3 detail, int flag, String extra, AdData adData) {
    }

    @Override
    public void reportError(String unitId, String placementId, String platform, String appId, String slotId, String className, String title,
                            AdError3 detail, int flag, String extra, AdData adData) {
    }
}
