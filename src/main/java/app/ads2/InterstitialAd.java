/*
 * Loads one interstitial ad through the Bytedance open ad SDK's TTInteractionAd API and shows it
 * on an activity when bound. init builds an image-only slot and queues InterstitialLoadTask. Its
 * listener stores the ad and reports the load as finished. bind attaches download and interaction
 * listeners, then shows the ad right away, since this path has no render step. release only drops
 * the reference.
 */
package app.ads2;

import android.content.Context;

import app.ui.widget.AdSdkHelper;
import app.ui.widget.AdViewBase;

import app.ads.AdObject.AdEventListener;
import app.ads.AdObject.AdLoadCallback;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.core.thread.AsyncTaskRunner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

public class InterstitialAd extends AdViewBase {
    /**
     * Set by the load listener; a null value means bind reports AD_NOT_LOADED and isReady returns
     * false.
     */
    public TTInteractionAd interactionAd;

    /**
     * Every callback is empty; it is attached on each bind of a loaded ad.
     */
    public TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

        }

        @Override
        public void onInstalled(String fileName, String appName) {

        }
    };

    @Override
    public void init(Context context, AdLoadCallback adEvent, AdContext adContext, AdData adData) {
        super.init(context, adEvent, adContext, adData);

        // The slot gives only an 800x800 image size and sets no express view size, matching the
        // non-express interstitial API.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(800, 800)
                .setAdCount(1)
                .build();

        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(context);

        // Reported before queuing, so onLoadStarted precedes every load result.
        if (null != adEvent) {
            adEvent.onLoadStarted(this);
        }

        AsyncTaskRunner.execute(new InterstitialLoadTask(this, adNative, adSlot, adEvent));
    }

    /**
     * The error paths call adEvent without a null check, so callers must pass a non-null listener.
     */
    @Override
    public void bind(AdEventListener adEvent, AdContext adContext) {
        super.bind(adEvent, adContext);

        if (null != interactionAd) {
            if (null == adContext.activity) {
                adEvent.onAdError(InterstitialAd.this, AdError2.NO_ACTIVITY);
                return;
            }

            interactionAd.setDownloadListener(downloadListener);

            // Each bind replaces the interaction listener, so events go to the adEvent of the
            // latest bind.
            interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (null != adEvent) {
                        adEvent.onAdClicked(InterstitialAd.this);
                    }
                }

                @Override
                public void onAdDismiss() {
                    if (null != adEvent) {
                        adEvent.onAdClosed(InterstitialAd.this);
                    }
                }

                @Override
                public void onAdShow() {
                    if (null != adEvent) {
                        adEvent.onAdShown(InterstitialAd.this);
                    }
                }
            });

            // Shown immediately after the listeners are attached, so no show or click event is
            // missed.
            interactionAd.showInteractionAd(adContext.activity);
        } else {
            adEvent.onAdError(InterstitialAd.this, AdError2.AD_NOT_LOADED);
        }
    }

    @Override
    public boolean isReady() {
        return null != interactionAd;
    }

    /**
     * Drops the reference without any SDK cleanup call, which is enough to make isReady false.
     */
    @Override
    public void release() {
        interactionAd = null;
    }

    /**
     * Runs the SDK load off the caller's thread with the objects prepared in init.
     */
    public static class InterstitialLoadTask implements Runnable {
        public final InterstitialAd owner;
        public final TTAdNative adNative;
        public final AdSlot slot;
        public final AdLoadCallback callback;

        public InterstitialLoadTask(InterstitialAd owner, TTAdNative adNative, AdSlot slot, AdLoadCallback callback) {
            this.owner = owner;
            this.adNative = adNative;
            this.slot = slot;
            this.callback = callback;
        }

        public static class InterstitialLoadListener implements TTAdNative.InteractionAdListener {
            public final InterstitialLoadTask task;

            public InterstitialLoadListener(InterstitialLoadTask task) {
                this.task = task;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (task.callback != null) {
                    task.callback.onLoadFailed(task.owner, true, new AdError2(errorMsg, errorCode));
                }
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                // The ad is stored as given. If the SDK passes null, onLoadFinished still fires
                // while isReady stays false.
                task.owner.interactionAd = ad;
                if (task.callback != null) {
                    task.callback.onLoadFinished(task.owner, true);
                }
            }
        }

        @Override
        public void run() {
            // Each run creates a new listener bound to this task.
            adNative.loadInteractionAd(slot, new InterstitialLoadListener(this));
        }
    }

}
