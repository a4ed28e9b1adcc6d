/*
 * Implements AdSdk as a process-wide singleton that starts the per-platform loaders and serves ad
 * requests. init stores the context, config, privacy flag and init listener, hands the four host
 * callbacks to AdDelegate, then starts each platform loader whose ids are present, some on the
 * calling thread and the rest on AsyncTaskRunner. requestAds and preloadAds first look in AdCache
 * under the config's placementId; otherwise they run a PriorityAdLoader and put any loaded source
 * into AdCache. showExpressAd hands rendering to a SplashAdLoader. setUserId, and the listener
 * calls in requestAds, depend on fields that only init sets, so init must run first for them to
 * act.
 */
package ads.sdk;

import app.ad.cache.AdCache;
import ad.mediation.AdSourceConfig;
import ad.mediation.PriorityAdLoader;
import ad.mediation.SplashAdLoader;
import adapter.reflect.BearLoader;
import adapter.reflect.GdtLoader;
import adapter.reflect.KsLoader;
import adapter.reflect.MvLoader;
import adapter.reflect.SigMobLoader;
import adapter.reflect.SszLoader;
import adapter.reflect.TtAdBridge;
import ads.sdk.settings.SdkSettings;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import app.adcore.AdError2;
import app.core.thread.AsyncTaskRunner;
import app.util.LogUtils;

import java.util.List;

public class AdManager extends AdSdk {

    /**
     * context, enabled and config are written only by init and setUserId reads them; config stays
     * null before init, which setUserId checks for.
     */
    public Context context;
    public String userId;
    public boolean enabled;
    public SdkConfig config;

    /**
     * When null, as before init, requestAds skips both onInit and the NOT_REQUESTED report but
     * still reports results to the caller's AdListener.
     */
    public InitListener listener;

    public static volatile AdManager instance;

    /**
     * Lazily created with double-checked locking on the volatile field; AdSdk.getInstance returns
     * this same object.
     */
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

    @Override
    public AdSource findCachedAd(String id) {
        // Looks up AdCache directly with the given key; null means nothing is cached under it.
        return AdCache.getInstance().getAd(id);
    }

    @Override
    public void loadAds(AdListener adListener, Context context, boolean cacheOnly, List<AdSourceConfig> configList, AdConfig adConfig) {
        // Passes requestOnly as false, so the init listener and the host requester are notified
        // along with the caller.
        requestAds(adListener, context, cacheOnly, false, configList, adConfig);
    }

    /**
     * requestOnly only silences the init listener and the host requester report; the caller's
     * adListener gets the outcome either way.
     */
    public final void requestAds(AdListener adListener, Context context, boolean cacheOnly, boolean requestOnly, List<AdSourceConfig> configList, AdConfig adConfig) {
        // The cache is read under adConfig.placementId, and a hit is returned without being
        // removed from AdCache.
        AdSource source = AdCache.getInstance().getAd(adConfig.placementId);
        if (source != null) {
            // The cached ad is reused unless both sides carry a size and the sizes differ
            if (source.getCallback() == null || adConfig.callback == null
                    || (adConfig.callback.getWidth() == source.getCallback().getWidth()
                        && adConfig.callback.getHeight() == source.getCallback().getHeight())) {
                LogUtils.logInfo("有缓存");
                // On a cache hit onInit gets true, then unitId, placementId and title from the
                // config, and null as the last argument.
                if (listener != null && !requestOnly) {
                    listener.onInit(true, adConfig.unitId, adConfig.placementId, adConfig.title, null);
                }
                if (adListener != null) {
                    adListener.onAdLoaded(source);
                }
                return;
            }
            // Example: a cached ad sized 300x250 and a request sized 320x250 fail the width test,
            // so control falls through here to a fresh load or, with cacheOnly, to the failure
            // path.
            LogUtils.logInfo("信息流有缓存，尺寸不同，重新加载");
        }

        // With cacheOnly and no usable cache entry, this fails at once with "no Ready" and starts
        // no load. Unless requestOnly, it reports AdError2.NOT_REQUESTED instead.
        if (cacheOnly) {
            if (adListener != null) {
                adListener.onAdFailed(null, "no Ready");
            }
            LogUtils.logInfo("不请求线上");
            if (listener != null && !requestOnly) {
                // Matches the AdRequester overload that takes (..., className, boolean success,
                // String message, String title, ...): success is false and every other argument is
                // null or 0.
                AdDelegate.getInstance().getAdRequester().requestAd(adConfig.unitId, adConfig.placementId, null, null, null,
                        null, false, AdError2.NOT_REQUESTED.getMessage(), adConfig.title, null
                        , 0, null, null);
            }
        } else {
            if (listener != null && !requestOnly) {
                // onInit fires before the load starts, so it reports a request that was begun, not
                // its outcome.
                listener.onInit(true, adConfig.unitId, adConfig.placementId, adConfig.title, null);
            }
            new PriorityAdLoader(context, configList, adConfig).startLoad(new AdListener() {

                @Override
                public void onAdLoaded(AdSource adSource) {
                    // The loaded source is stored under its getSourceName() value before the
                    // caller is told, so the caller sees it already cached.
                    AdCache.getInstance().putAd(adSource.getSourceName(), adSource);
                    if (adListener != null) {
                        adListener.onAdLoaded(adSource);
                    }
                }

                @Override
                public void onAdFailed(AdSource adSource, String errorCode) {
                    if (adListener != null) {
                        adListener.onAdFailed(adSource, errorCode);
                    }
                }
            });
        }
    }

    @Override
    public void showExpressAd(AdViewController adViewController, Activity activity, ViewGroup viewGroup, int bannerWidth, List<AdSourceConfig> configList, AdConfig adConfig) {
        // No listener is given to startLoad; the AdViewController passed to the constructor is the
        // only callback this method supplies.
        new SplashAdLoader(activity, viewGroup, bannerWidth, adViewController, configList, adConfig).startLoad(null);
    }

    @Override
    public void initActivity(Activity activity) {
        SszLoader.startAppOne();
    }

    @Override
    public void preloadAds(Activity activity, List<AdSourceConfig> configList, AdConfig adConfig) {
        // Preloading does nothing if any ad is already cached for the placement, and a failed load
        // is silently ignored.
        AdSource source = AdCache.getInstance().getAd(adConfig.placementId);
        if (source != null) {
            return;
        }
        new PriorityAdLoader(activity, configList, adConfig).startLoad(new AdListener() {

            @Override
            public void onAdLoaded(AdSource adSource) {
                AdCache.getInstance().putAd(adSource.getSourceName(), adSource);
            }

            @Override
            public void onAdFailed(AdSource adSource, String errorCode) {
            }
        });
    }

    @Override
    public void init(Application application, SdkConfig sdkConfig, AdRequester adRequester, EventListener eventListener, ShowListener showListener, ResultListener resultListener, InitListener initListener, LifecycleCallbacks lifecycleCallbacks, Placeholder placeholder, boolean isAgreePrivacyStrategy) {
        // These fields are set before any loader starts, because the async task below and later
        // setUserId calls read context, config and enabled.
        listener = initListener;
        enabled = isAgreePrivacyStrategy;
        context = application;
        config = sdkConfig;
        // 生命周期监听
        if (lifecycleCallbacks != null) {
            // The host receives SdkSettings' activity lifecycle callbacks to register; if it
            // passes no LifecycleCallbacks, none are registered.
            lifecycleCallbacks.registerLifecycle(SdkSettings.getLifecycleCallbacks());
        }
        // 注册回调
        AdDelegate.getInstance().setDelegates(adRequester, eventListener, showListener, resultListener);
        // TtAdBridge, KsLoader, MvLoader and SigMobLoader start on the calling thread, each only
        // when its ids are non-empty.
        if (!TextUtils.isEmpty(sdkConfig.appId)) {
            TtAdBridge.init(application, sdkConfig.appId, isAgreePrivacyStrategy);
        }
        if (!TextUtils.isEmpty(sdkConfig.feedId)) {
            KsLoader.init(application, sdkConfig.feedId, isAgreePrivacyStrategy);
        }
        // MvLoader needs both interstitialId and bannerId; with only one of them set it is not
        // started.
        if (!TextUtils.isEmpty(sdkConfig.interstitialId) && !TextUtils.isEmpty(sdkConfig.bannerId)) {
            MvLoader.init(application, config.bannerId, sdkConfig.interstitialId, isAgreePrivacyStrategy);
        }
        if (!TextUtils.isEmpty(sdkConfig.nativeId) && !TextUtils.isEmpty(sdkConfig.rewardId)) {
            SigMobLoader.init(application, config.rewardId, sdkConfig.nativeId, isAgreePrivacyStrategy);
        }
        // GdtLoader, BearLoader and SszLoader start on a background thread, so init returns before
        // they finish.
        AsyncTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(sdkConfig.splashId)) {
                    GdtLoader.init(sdkConfig.splashId);
                }
                if (!TextUtils.isEmpty(sdkConfig.videoId)) {
                    BearLoader.init(context, config.videoId, config.slotId, isAgreePrivacyStrategy);
                }
                // userId is read when the task runs, so an id set through setUserId before then is
                // used; with no id yet, setUserId starts SszLoader itself later.
                if (!TextUtils.isEmpty(userId) && config != null && !TextUtils.isEmpty(config.appName)) {
                    SszLoader.init(context, config.appName, userId, config.channel, isAgreePrivacyStrategy);
                }
            }
        });
    }

    @Override
    public void setPrivacyAgreed(boolean isAgreePrivacyStrategy) {
        // Only GdtLoader and BearLoader are told of the change; the enabled field is not updated
        // here.
        GdtLoader.setAgreePrivacyStrategy(isAgreePrivacyStrategy);
        BearLoader.setAgreePrivacyStrategy(isAgreePrivacyStrategy);
    }

    @Override
    public void destroyAd(Activity activity) {
        SszLoader.startAppTwo();
    }

    @Override
    public void setUserId(String id) {
        userId = id;
        // Before init, config is null, so this only records the id, and init's background task
        // then picks it up.
        if (!TextUtils.isEmpty(id) && config != null && !TextUtils.isEmpty(config.appName)) {
            SszLoader.init(context, config.appName, userId, config.channel, enabled);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
