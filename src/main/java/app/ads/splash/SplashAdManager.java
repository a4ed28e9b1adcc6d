/*
 * Loads a splash ad view and relays its events, tagged with the ad id, to a ListenerAdapter
 * supplied by the caller. SplashLoadCallback receives the placement from MediationManager. It
 * either reports failure through onEventD or turns off the switch for (ad id, ad type) and calls
 * AdSdk.loadAds with a SplashViewListener. When an ad loads, SplashViewListener builds the view
 * with auto-refresh taken from that switch and attaches a SplashAdInteractionListener, which maps
 * each view event to one listener method. A one-element array shared by these two listeners
 * records whether the view's video has completed.
 */
package app.ads.splash;

import android.app.Activity;
import android.view.View;

import ads.sdk.AdConfig;
import ads.sdk.AdEventAdapter;
import ads.sdk.AdListener;
import ads.sdk.AdSdk;
import ads.sdk.AdSource;
import ads.sdk.ViewAdConfig;

import app.ads.AdSwitchStore;
import app.analytics.EventListener;
import app.analytics.ListenerAdapter;
import app.analytics.SdkOptions2;
import app.util.LogUtils;

import app.base.callback.ResultCallback;

import com.domestic.R;

import sdk.mediation.MediationManager;
import sdk.mediation.placement.PlacementConfig;

/**
 * 开屏广告管理
 */
public class SplashAdManager {

    public volatile static SplashAdManager instance;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * callback may be null, since every forward checks it first. params cannot be null once a
     * placement is found, because its fields are read without a check.
     */
    public void loadSplash(Activity activity, ListenerAdapter callback, String key, SdkOptions2 params) {
        MediationManager.getInstance().getPlacement(key, new SplashLoadCallback(this, key, callback, params, activity));
    }

    /**
     * Holds the per-request state. The nested listeners read it through their loadCallback
     * reference. The manager argument is not stored.
     */
    private class SplashLoadCallback implements ResultCallback<PlacementConfig> {
        final String        adId;
        final ListenerAdapter listener;
        final SdkOptions2    options;
        final Activity      activity;

        SplashLoadCallback(SplashAdManager manager, String adId, ListenerAdapter listener, SdkOptions2 options, Activity activity) {
            this.adId = adId;
            this.listener = listener;
            this.options = options;
            this.activity = activity;
        }

        @Override
        public void onResult(PlacementConfig placement) {
            // A missing placement or an empty third-party list reaches the caller as onEventD with
            // a null AdSource.
            if (placement == null || placement.getThirdParties() == null || placement.getThirdParties().size() == 0) {
                LogUtils.logInfo("策略或优先级为null,adId = " + adId);
                EventListener eventListener = listener;
                if (eventListener != null) {
                    eventListener.onEventD(adId, null);
                }
            } else {
                // The switch is turned off before loading starts. onAdLoaded reads it back, so
                // auto-refresh stays off unless other code turns the switch on first.
                AdSwitchStore.getInstance().setSwitch(adId, placement.getAdType(), false);

                // Besides the placement fields, options.storage becomes the size, options.reporter
                // becomes the callback, and the placement's refresh interval becomes the ratio.
                AdConfig adConfig = new AdConfig.AdConfigBuilder()
                        .setSize(options.storage)
                        .setCallback(options.reporter)
                        .setUnitId(placement.getPlacementId())
                        .setPlacementId(placement.getBatId())
                        .setTitle(placement.getAdType())
                        .setShowLimit(placement.getRequestInterval())
                        .setPriority(placement.getShowTimes())
                        .setRatio(placement.getRefreshInterval()).build();
                // The placement's ad source is attached as the tag after build.
                adConfig.tag = placement.getAdSource();

                // options.enabled goes to loadAds as a flag. Results arrive later through
                // SplashViewListener.
                AdSdk.getInstance().loadAds(new SplashViewListener(this, placement), activity, options.enabled, placement.getThirdParties(), adConfig);
            }
        }

        private class SplashViewListener implements AdListener {
            final SplashLoadCallback loadCallback;
            final PlacementConfig     config;

            SplashViewListener(SplashLoadCallback loadCallback, PlacementConfig config) {
                this.loadCallback = loadCallback;
                this.config = config;
            }

            @Override
            public void onAdLoaded(AdSource ad) {
                // Reads the switch turned off in onResult, keyed by the same ad id and ad type.
                boolean switchOn = AdSwitchStore.getInstance().isSwitchOn(loadCallback.adId, config.getAdType());
                // A fresh flag for each loaded ad, kept in an array so the interaction listener
                // can set it and read it later.
                boolean[] dismiss = new boolean[1];

                ViewAdConfig adConfig = new ViewAdConfig.ViewAdConfigBuilder()
                        .setAdSize(loadCallback.options.settings)
                        .setLayoutId(R.layout.view_back)
                        .setAutoRefresh(switchOn).build();

                // If createView returns null, nothing is forwarded, so the caller gets neither a
                // view nor a failure event.
                View adView = ad.createView(loadCallback.activity, adConfig, new SplashAdInteractionListener(this, dismiss));
                if (adView != null) {
                    EventListener listener = loadCallback.listener;
                    if (listener != null) {
                        listener.onViewEvent(loadCallback.adId, adView, ad);
                    }
                }
            }

            /**
             * A load failure uses the same onEventD as a missing placement, but passes the failing
             * ad.
             */
            @Override
            public void onAdFailed(AdSource ad, String error) {
                EventListener listener = loadCallback.listener;
                if (listener != null) {
                    listener.onEventD(loadCallback.adId, ad);
                }
            }
        }

        /**
         * Forwards view events to the caller's listener under the ad id. onAdClosed is not
         * forwarded.
         */
        private class SplashAdInteractionListener extends AdEventAdapter {
            final SplashViewListener viewListener;
            final boolean[]          dismiss;

            SplashAdInteractionListener(SplashViewListener viewListener, boolean[] dismiss) {
                this.viewListener = viewListener;
                this.dismiss = dismiss;
            }

            @Override
            public void onAdRewarded(AdSource ad) {
                EventListener listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    // Reports false until this view's video has completed.
                    listener.onFlagEvent(viewListener.loadCallback.adId, dismiss[0], ad);
                }
            }

            /**
             * Forwards the download progress value unchanged through onIndexedEvent.
             */
            @Override
            public void onAdDownloadProgress(AdSource ad, int progress) {
                ListenerAdapter listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    listener.onIndexedEvent(viewListener.loadCallback.adId, ad, progress);
                }
            }

            /**
             * A failure after the view exists also goes to onEventD, so the caller cannot tell it
             * apart from a load failure by the method alone.
             */
            @Override
            public void onAdFailed(AdSource ad, String error) {
                EventListener listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    listener.onEventD(viewListener.loadCallback.adId, ad);
                }
            }

            @Override
            public void onAdClosed(AdSource ad) {
            }

            /**
             * Clicks are forwarded through onSimpleEvent.
             */
            @Override
            public void onAdClicked(AdSource ad) {
                EventListener listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    listener.onSimpleEvent(viewListener.loadCallback.adId, ad);
                }
            }

            @Override
            public void onAdVideoComplete(AdSource ad) {
                // Set before notifying, so any later onAdRewarded for this view reports its video
                // as complete.
                dismiss[0] = true;
                EventListener listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    listener.onEventC(viewListener.loadCallback.adId, ad);
                }
            }

            /**
             * Impressions are forwarded through onEventB.
             */
            @Override
            public void onAdShown(AdSource ad) {
                EventListener listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    listener.onEventB(viewListener.loadCallback.adId, ad);
                }
            }

            /**
             * Clicks on the video bar are forwarded through onEventE.
             */
            @Override
            public void onAdVideoBarClicked(AdSource ad) {
                ListenerAdapter listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    listener.onEventE(viewListener.loadCallback.adId, ad);
                }
            }

            /**
             * A finished download is forwarded through onEventG.
             */
            @Override
            public void onAdDownloadFinished(AdSource ad) {
                ListenerAdapter listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    listener.onEventG(viewListener.loadCallback.adId, ad);
                }
            }

            /**
             * A started download is forwarded through onEventF.
             */
            @Override
            public void onAdDownloadStarted(AdSource ad) {
                ListenerAdapter listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    listener.onEventF(viewListener.loadCallback.adId, ad);
                }
            }

            /**
             * A completed install is forwarded through onEventH.
             */
            @Override
            public void onAdInstalled(AdSource ad) {
                ListenerAdapter listener = viewListener.loadCallback.listener;
                if (listener != null) {
                    listener.onEventH(viewListener.loadCallback.adId, ad);
                }
            }
        }
    }
}
