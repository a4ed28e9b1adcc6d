/*
 * Loads one full-screen express interstitial ad through the Bytedance open ad SDK and shows it
 * when bound to an activity. init sizes the slot to the screen and queues
 * ExpressInterstitialLoadTask. Its listener stores the first ad and reports the load as finished
 * before any rendering happens. bind checks for a loaded ad and an activity, then calls renderAd,
 * which attaches callbacks, calls render and shows the ad once rendering succeeds. Unlike the
 * banner, this class sets no timeout.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ui.widget.AdSdkHelper;
import app.ui.widget.AdViewBase;
import core.device.helper.ScreenUtils;

import app.ads.AdObject.AdEventListener;
import app.ads.AdObject.AdLoadCallback;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.core.thread.AsyncTaskRunner;
import app.util.LogUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ExpressInterstitialAd extends AdViewBase {
    /**
     * Set by the load listener; null means not loaded, which isReady and bind check.
     */
    public TTNativeExpressAd expressAd;

    /**
     * Every callback is empty. It is attached in renderAd only when the ad's interaction type is
     * download.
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


        // The screen's pixel size is passed through ScreenUtils.pxToDp before being used as the
        // accepted express size, so the ad is requested at full-screen size.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(context, screenWidth), ScreenUtils.pxToDp(context, screenHeight))
                .setImageAcceptedSize(800, 800)
                .setAdCount(1)
                .build();

        // Kept local and handed to the task instead of being stored on the ad object.
        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(context);

        // Reported before queuing, so onLoadStarted precedes every load result.
        if (null != adEvent) {
            adEvent.onLoadStarted(this);
        }

        AsyncTaskRunner.execute(new ExpressInterstitialLoadTask(this, adNative, adSlot, adEvent));
    }


    /**
     * Requires expressAd to be non-null, which bind checks. Rendering happens only at show time,
     * so render failures go to the event listener as onAdError, not to the load callback.
     */
    public final void renderAd(final AdEventListener adEvent, final Activity activity) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                if (null != adEvent) {
                    adEvent.onAdClosed(ExpressInterstitialAd.this);
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (null != adEvent) {
                    adEvent.onAdClicked(ExpressInterstitialAd.this);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (null != adEvent) {
                    adEvent.onAdShown(ExpressInterstitialAd.this);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (null != adEvent) {
                    adEvent.onAdError(ExpressInterstitialAd.this, new AdError2("render fail:" + msg, code));
                }
            }

            // The ad is shown only after a successful render, on the activity captured when bind
            // was called.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.logInfo("onRenderSuccess");
                expressAd.showInteractionExpressAd(activity);
            }
        });

        // Download-type ads get the no-op download listener; other types get none.
        if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            expressAd.setDownloadListener(downloadListener);
        }

        // Starts rendering; onRenderSuccess or onRenderFail reports the outcome.
        expressAd.render();
    }

    /**
     * The error paths call adEvent without a null check, so callers must pass a non-null listener.
     */
    @Override
    public void bind(AdEventListener adEvent, AdContext adContext) {
        super.bind(adEvent, adContext);

        if (null != expressAd) {
            if (null == adContext.activity) {
                adEvent.onAdError(ExpressInterstitialAd.this, AdError2.NO_ACTIVITY);
                return;
            }

            renderAd(adEvent, adContext.activity);
        } else {
            adEvent.onAdError(ExpressInterstitialAd.this, AdError2.AD_NOT_LOADED);
        }
    }

    @Override
    public boolean isReady() {
        return null != expressAd;
    }

    /**
     * Destroys the SDK ad and clears the reference so isReady turns false.
     */
    @Override
    public void release() {
        if (null != expressAd) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * Runs the SDK interstitial load off the caller's thread with the ad native, slot and callback
     * prepared in init.
     */
    public static class ExpressInterstitialLoadTask implements Runnable {
        public final ExpressInterstitialAd owner;
        public final TTAdNative adNative;
        public final AdSlot slot;
        public final AdLoadCallback callback;

        public ExpressInterstitialLoadTask(ExpressInterstitialAd owner, TTAdNative adNative, AdSlot slot, AdLoadCallback callback) {
            this.owner = owner;
            this.adNative = adNative;
            this.slot = slot;
            this.callback = callback;
        }

        public static class ExpressInterstitialLoadListener implements TTAdNative.NativeExpressAdListener {
            public final ExpressInterstitialLoadTask task;

            public ExpressInterstitialLoadListener(ExpressInterstitialLoadTask task) {
                this.task = task;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (task.callback != null) {
                    task.callback.onLoadFailed(task.owner, true, new AdError2(errorMsg, errorCode));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as NO_AD. Otherwise only the first ad is kept.
                if (ads != null && ads.size() > 0) {
                    task.owner.expressAd = ads.get(0);

                    if (task.callback != null) {
                        // Reported as finished as soon as the ad object arrives, before any render
                        // has been attempted.
                        task.callback.onLoadFinished(task.owner, true);
                    }
                } else {
                    if (task.callback != null) {
                        task.callback.onLoadFailed(task.owner, true, AdError2.NO_AD);
                    }
                }
            }
        }

        @Override
        public void run() {
            // Each run creates a new listener bound to this task.
            adNative.loadInteractionExpressAd(slot, new ExpressInterstitialLoadListener(this));
        }
    }

}
