/*
 * Loads one banner express ad through the Bytedance open ad SDK, renders it and hands its view to
 * the caller. init builds an AdSlot, queues BannerLoadTask on AsyncTaskRunner and arms a 10-second
 * Timer. BannerLoadListener stores the first ad, binds interaction callbacks and calls render, and
 * the render callbacks report the outcome to the load callback. The timer thread and the SDK
 * callbacks share timeoutTimer and timedOut, so once the timeout fires, later outcomes are
 * dropped. createView returns a view only after a loaded ad has been stored.
 */
package app.ads2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.AdSdkHelper;
import app.ui.widget.AdViewBase;

import app.ads.AdObject.AdEventListener;
import app.ads.AdObject.AdLoadCallback;
import app.ads.base.AdContainer;
import app.ads.AdContent;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.core.thread.AsyncTaskRunner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ExpressBannerAd extends AdViewBase {

    /**
     * Created in init before the load task is queued, because BannerLoadTask.run reads it on the
     * worker thread.
     */
    public TTAdNative adNative;

    /**
     * Set by BannerLoadListener to the first loaded ad; null means nothing is loaded, which
     * isReady and createView rely on.
     */
    public TTNativeExpressAd expressAd;

    /**
     * 超时处理
     */
    public Timer timeoutTimer;
    /**
     * Assigned only in createView, so clicks or shows reported before a view is requested find it
     * null and are dropped.
     */
    public AdEventListener adListener;
    /**
     * Kept so the render callbacks, which fire after init has returned, can report success or
     * failure to the loader.
     */
    public AdLoadCallback loadCallback;
    /**
     * Volatile because the Timer thread writes it while SDK callback threads read it.
     */
    public volatile boolean timedOut = false;


    /**
     * Accepted express view size; a null value is replaced with 600x257 in init.
     */
    public AdContent adSize;

    public ExpressBannerAd(AdContent adSize) {
        this.adSize = adSize;
    }

    @Override
    public ViewGroup createView(AdEventListener adEvent, AdContainer adContainer, AdContext adContext) {
        // Without a loaded ad there is no view, so the caller gets AD_NOT_LOADED and a null
        // result.
        if (null == expressAd) {
            if (adEvent != null) {
                adEvent.onAdError(this, AdError2.AD_NOT_LOADED);
            }
            return null;
        }
        adListener = adEvent;
        // The cast needs the SDK view to be a ViewGroup; any other view type throws
        // ClassCastException here.
        return (ViewGroup) expressAd.getExpressAdView();
    }

    @Override
    public void init(Context context, AdLoadCallback adEvent, AdContext adContext, AdData adData) {
        super.init(context, adEvent, adContext, adData);

        loadCallback = adEvent;

        if (adSize == null) {
            adSize = new AdContent(600, 257);
        }

        // Requests a single ad whose express size comes from adSize, while the image size stays
        // fixed at 600x257.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adSize.getWidth(), adSize.getHeight())
                .setImageAcceptedSize(600, 257)
                .build();

        adNative = AdSdkHelper.getAdManager().createAdNative(context);

        // Reported before the task is queued, so onLoadStarted always comes before any load
        // result.
        if (null != adEvent) {
            adEvent.onLoadStarted(this);
        }

        AsyncTaskRunner.execute(new BannerLoadTask(this, adSlot, adEvent));

        // A repeated init cancels the earlier timer so that it cannot report a timeout for the new
        // load.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Held in a final local so the task can tell whether it still belongs to the latest init.
        final Timer timer = new Timer();
        timeoutTimer = timer;
        timedOut = false;

        // Report a timeout if the ad has not rendered within 10 seconds
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Shares the lock with the render callbacks. If a render callback cleared
                // timeoutTimer, or a later init replaced it, this run is stale and reports
                // nothing. For example, if init runs twice and the first timer fires, timeoutTimer
                // is the second timer and the task returns.
                synchronized (ExpressBannerAd.this) {
                    if (timeoutTimer != timer) {
                        return;
                    }
                    timedOut = true;
                }
                // Called outside the lock, so listener code never runs while the ad's monitor is
                // held.
                if (adEvent != null) {
                    adEvent.onLoadFailed(ExpressBannerAd.this, true, AdError2.TIMEOUT);
                }
            }
        }, 10000L);
    }

    /**
     * Called by the load listener before render, so the render outcome reaches these callbacks.
     */
    public final void bindExpressListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (adListener != null) {
                    adListener.onAdClicked(ExpressBannerAd.this);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (adListener != null) {
                    adListener.onAdShown(ExpressBannerAd.this);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Cancelling and clearing under the same lock as the timer task makes exactly one
                // side win. Either the timeout has already set timedOut and this report is
                // dropped, or the timer task later finds timeoutTimer changed and stays silent.
                synchronized (ExpressBannerAd.this) {
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    if (timedOut) {
                        return;
                    }
                }
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(ExpressBannerAd.this, true, new AdError2("render fail:" + msg, code));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                synchronized (ExpressBannerAd.this) {
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    if (timedOut) {
                        return;
                    }
                }
                if (loadCallback != null) {
                    loadCallback.onLoadFinished(ExpressBannerAd.this, true);
                }
            }
        });
    }

    /**
     * Returns the requested size, which is non-null once init has run.
     */
    @Override
    public AdContent getAdReference() {
        return adSize;
    }

    @Override
    public boolean isReady() {
        return null != expressAd;
    }

    /**
     * Destroys the SDK ad and cancels any pending timeout. timedOut is reset only when a timer was
     * still present.
     */
    @Override
    public void release() {
        if (null != expressAd) {
            expressAd.destroy();
            expressAd = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
            timedOut = false;
        }
    }

    /**
     * Runs the SDK load off the caller's thread, carrying the owner, slot and callback captured in
     * init.
     */
    public static class BannerLoadTask implements Runnable {
        public final ExpressBannerAd owner;
        public final AdSlot slot;
        public final AdLoadCallback callback;

        public BannerLoadTask(ExpressBannerAd owner, AdSlot slot, AdLoadCallback callback) {
            this.owner = owner;
            this.slot = slot;
            this.callback = callback;
        }

        public static class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
            public final BannerLoadTask task;

            public BannerLoadListener(BannerLoadTask task) {
                this.task = task;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Cancels the pending timeout. If the timeout has already fired, the SDK error is
                // dropped so the caller sees only one failure.
                if (task.owner.timeoutTimer != null) {
                    task.owner.timeoutTimer.cancel();
                }
                if (task.owner.timedOut) {
                    return;
                }
                if (task.callback != null) {
                    task.callback.onLoadFailed(task.owner, true, new AdError2(errorMsg, errorCode));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The timer keeps running through the render step. It is cancelled only by onError
                // or a render callback, or below when the ad list is empty.
                if (task.owner.timedOut) {
                    // A load that arrives after the timeout is discarded without rendering.
                    return;
                }
                if (ads != null && ads.size() != 0) {
                    // Only the first ad is used, matching the slot's count of one.
                    task.owner.expressAd = ads.get(0);
                    task.owner.bindExpressListener(task.owner.expressAd);
                    // The load is not reported here; success or failure comes later from
                    // onRenderSuccess or onRenderFail.
                    task.owner.expressAd.render();
                    return;
                }
                // A null or empty list counts as NO_AD, and the timeout is cancelled so it cannot
                // report a second failure.
                if (task.owner.timeoutTimer != null) {
                    task.owner.timeoutTimer.cancel();
                }
                if (task.callback != null) {
                    task.callback.onLoadFailed(task.owner, true, AdError2.NO_AD);
                }
            }
        }

        @Override
        public void run() {
            // A fresh listener per run ties the SDK results back to this task's owner and
            // callback.
            owner.adNative.loadBannerExpressAd(slot, new BannerLoadListener(this));
        }
    }

}
