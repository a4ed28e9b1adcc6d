/*
 * Offers two splash paths, and both start by asking MediationManager for the placement of a key.
 * loadSplashAd works from the SDK cache. On a miss it sends an ad request and stops. If the cached
 * ad is not of type "open" it reports that and stops. Otherwise it starts DefaultSplashActivity.
 * loadSplashAdDelayed schedules DelayedSplashTask, which does nothing if SessionTracker is empty
 * when the delay ends and otherwise preloads the placement's third-party ads.
 */
package app.ads.splash;

import android.app.Activity;
import android.text.TextUtils;

import ads.mediation.bridge.MediationReporter;
import ads.sdk.AdConfig;
import ads.sdk.AdDelegate;
import ads.sdk.AdSdk;

import app.util.LogUtils;

import app.base.callback.ResultCallback;
import app.adcore.AdError2;
import app.core.model.NativeAd;
import app.core.thread.AsyncTaskRunner;

import com.domestic.ui.splash.DefaultSplashActivity;

import sdk.lifecycle.SessionTracker;
import sdk.mediation.MediationManager;
import sdk.mediation.placement.PlacementConfig;

/**
 * 开屏广告活动管理
 */
public class SplashAdLauncher {

    public static volatile SplashAdLauncher instance;

    public static SplashAdLauncher getInstance() {
        if (instance == null) {
            synchronized (SplashAdLauncher.class) {
                if (instance == null) {
                    instance = new SplashAdLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * key is the ad id looked up in mediation. All the work happens in the callback, which may run
     * after this method returns.
     */
    public void loadSplashAd(Activity activity, String key) {
        MediationManager.getInstance().getPlacement(key, new ResultCallback<PlacementConfig>() {

            @Override
            public void onResult(PlacementConfig placement) {
                // Without a bat id there is no cache key, so the callback logs the key and ends.
                if (placement == null || TextUtils.isEmpty(placement.getBatId())) {
                    LogUtils.logInfo("策略或优先级为null,adId = " + key);
                    return;
                }

                // The SDK cache is looked up by the placement's bat id, not its placement id.
                NativeAd nativeAd = AdSdk.getInstance().findCachedAd(placement.getBatId());
                if (nativeAd == null) {
                    LogUtils.logInfo("开屏广告没缓存");
                    // On a cache miss, a request is sent with the NO_CACHE error code and the
                    // placement's id, bat id and ad type, and no splash is started on this call.
                    AdDelegate.getInstance().getAdRequester()
                              .requestAd(placement.getPlacementId(),
                                         placement.getBatId(),
                                         null,
                                         null,
                                         null,
                                         null,
                                         false,
                                         AdError2.NO_CACHE.getCode(), placement.getAdType(), null, 0, null, null);
                    return;
                }

                // Only cached ads of type "open" are shown. With the literal first, a null ad type
                // counts as a mismatch instead of throwing.
                if (!"open".equals(nativeAd.getAdType())) {
                    LogUtils.logInfo(String.format("开屏场景不展示%s类型广告", nativeAd.getAdType()));
                    // The mismatch is reported with success true and the same text that was logged
                    // as its message.
                    MediationReporter.getInstance().reportShowCp(true, placement.getPlacementId(),
                                                                 placement.getBatId(),
                                                                 placement.getAdType(),
                                                                 String.format("开屏场景不展示%s类型广告", nativeAd.getAdType()));
                    return;
                }

                // The splash activity receives the placement id, not the bat id.
                DefaultSplashActivity.start(activity, placement.getPlacementId());
            }
        });
    }

    public void loadSplashAdDelayed(Activity activity, String key, long delay) {
        // The task holds the key and the activity until runDelayed runs it after delay.
        AsyncTaskRunner.runDelayed(new DelayedSplashTask(this, key, activity), delay);
    }

    /**
     * Captures the ad id and activity for the delayed run. The launcher argument is accepted but
     * never stored.
     */
    private class DelayedSplashTask implements Runnable {
        final String   adId;
        final Activity activity;

        DelayedSplashTask(SplashAdLauncher launcher, String adId, Activity activity) {
            this.adId = adId;
            this.activity = activity;
        }

        @Override
        public void run() {
            // If SessionTracker is empty when the delay ends, no placement is fetched and nothing
            // is preloaded.
            if (SessionTracker.getInstance().isEmpty()) {
                return;
            }
            MediationManager.getInstance().getPlacement(adId, new SplashDelayedCallback(this));
        }

        private class SplashDelayedCallback implements ResultCallback<PlacementConfig> {
            final DelayedSplashTask task;

            SplashDelayedCallback(DelayedSplashTask task) {
                this.task = task;
            }

            @Override
            public void onResult(PlacementConfig placement) {
                // Unlike loadSplashAd, this path needs a non-empty third-party list rather than a
                // bat id.
                if (placement == null || placement.getThirdParties() == null || placement.getThirdParties().size() == 0) {
                    LogUtils.logInfo("策略或优先级为null,adId = " + task.adId);
                    return;
                }

                // Maps placement fields onto the builder: placement id to unit id, bat id to
                // placement id, ad type to title, request interval to show limit, and show times
                // to priority.
                AdConfig adConfig = new AdConfig.AdConfigBuilder()
                        .setUnitId(placement.getPlacementId())
                        .setPlacementId(placement.getBatId())
                        .setTitle(placement.getAdType())
                        .setShowLimit(placement.getRequestInterval())
                        .setPriority(placement.getShowTimes()).build();

                AdSdk.getInstance().preloadAds(task.activity, placement.getThirdParties(), adConfig);
            }
        }
    }
}
