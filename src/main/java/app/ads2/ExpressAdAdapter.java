/*
 * Loads one template-rendered express ad through the ad SDK and hands its rendered view to the
 * caller. init builds the slot, queues an ExpressLoadTask on AsyncTaskRunner and arms a 10-second
 * Timer. ExpressLoadListener then stores the first ad, binds the video and interaction listeners
 * defined here and calls render. The render callbacks cancel the timer and report the final
 * outcome to loadCallback. The timedOut flag is shared by the timer task, the render callbacks and
 * the load listener, so results that arrive after the timeout are dropped. createView works only
 * after a successful load, and reset destroys the ad and stops the timer.
 */
package app.ads2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.AdSdkHelper;
import app.ui.widget.AdViewBase;

import app.ads.base.AdContainer;
import app.ads.AdContent;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.ads.AdObject;
import app.core.thread.AsyncTaskRunner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Timer;
import java.util.TimerTask;

public class ExpressAdAdapter extends AdViewBase {

    /**
     * Armed by init for the load timeout. It is cancelled by a load error, an empty fill, either
     * render callback, or reset.
     */
    public Timer timer;
    /**
     * Set by the timer task once 10 s pass without cancellation. While it is true, the load
     * listener and the render callbacks return without reporting anything.
     */
    public boolean timedOut = false;

    /**
     * Set by ExpressLoadListener from the first loaded ad. It is null before that and after reset,
     * and isReady tests only this field.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Accepted express view size passed to the slot and returned by getAdReference; may be null
     * until init substitutes 640 by 320.
     */
    public AdContent adSize;
    /**
     * Listener from the latest createView call. The interaction and video callbacks bound at load
     * time forward clicks, shows and video completion to it.
     */
    public AdObject.AdEventListener adListener;
    public AdObject.AdLoadCallback loadCallback;

    public ExpressAdAdapter(AdContent adSize) {

        this.adSize = adSize;
    }

    @Override
    public ViewGroup createView(AdObject.AdEventListener listener, AdContainer adContainer, AdContext adContext) {

        // Without a loaded ad there is nothing to show, so the caller gets ERROR_NOT_READY and a
        // null view.
        if (expressAd == null) {

            if (listener != null)
                listener.onAdError(this, AdError2.ERROR_NOT_READY);

            return null;
        }

        // Stored before the view is built, because clicks and shows arrive later through listeners
        // that were bound when the ad loaded.
        adListener = listener;

        // let render the view
        ViewGroup innerView = null;
        View root = null;

        // With a layout in the context, the ad is wrapped in that layout's container. adContext
        // itself must be non-null because its layout is read here.
        if (adContext.layout != null) {

            root = View.inflate(adContext.context, adContext.layout.layoutId, null);
            View containerView = root.findViewById(adContext.layout.containerId);

            // A container id that finds no view, or finds a view that is not a group, leaves
            // innerView null, so the bare ad view is returned below.
            if (containerView instanceof ViewGroup)
                innerView = (ViewGroup) containerView;
            else
                innerView = null;
        }

        if (innerView != null) {

            View adView = expressAd.getExpressAdView();

            // A view can have only one parent and addView throws IllegalStateException otherwise,
            // so the ad view is detached from any earlier container first.
            if (adView.getParent() instanceof ViewGroup)
                ((ViewGroup) adView.getParent()).removeView(adView);

            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the ad keeps
            // its rendered size inside the container.
            innerView.addView(adView, -2, -2);

            // The inflated layout's root is cast here, so that root must be a ViewGroup.
            return (ViewGroup) root;
        }

        return (ViewGroup) expressAd.getExpressAdView();
    }

    @Override
    public void init(Context context, AdObject.AdLoadCallback loadCallback, final AdContext adContext, AdData adData) {

        super.init(context, loadCallback, adContext, adData);

        this.loadCallback = loadCallback;

        // default ad view size.
        if (adSize == null)
            adSize = new AdContent(640, 320);

        // One ad per request, with the express size taken from adSize. For example, no size given
        // yields 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adSize.getWidth(), adSize.getHeight())
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdNative adNativeLoader = AdSdkHelper.getAdManager().createAdNative(context);

        // The start is reported before the task is queued, so it always precedes any load result.
        if (loadCallback != null)
            loadCallback.onLoadStarted(this);

        // The request runs as a task handed to AsyncTaskRunner, and its outcome comes back through
        // ExpressLoadListener.
        AsyncTaskRunner.execute(new ExpressLoadTask(this, adNativeLoader, adSlot, loadCallback));

        //load time out handler
        if (timer != null)
            timer.cancel();
        // Any earlier timer was cancelled just above, so a repeated init leaves only one timeout
        // pending. timedOut is cleared so the new load's callbacks are not dropped.
        timer = new Timer();
        timedOut = false;

        // After 10000 ms without cancellation, the task marks the load timed out and reports
        // ERROR_TIMEOUT. It runs on the Timer's own thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                // time out.
                timedOut = true;

                if (loadCallback != null)
                    loadCallback.onLoadFailed(ExpressAdAdapter.this, true, AdError2.ERROR_TIMEOUT);
            }
        }, 10000);
    }

    @Override
    public boolean isReady() {
        // True as soon as the ad object is stored, even before its render has finished.
        return expressAd != null;
    }

    @Override
    public void reset() {

        // The SDK ad is destroyed before the reference is dropped, so isReady turns false.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }

        // timedOut is cleared only when a timer existed; init clears it again on the next load
        // anyway.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timedOut = false;
        }
    }

    @Override
    public AdContent getAdReference() {
        return adSize;
    }

    /**
     * Bound by ExpressLoadListener before render is called, so both render outcomes reach this
     * adapter and end the load.
     */
    public final void setInteractionListener(TTNativeExpressAd expressAd) {

        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {

                if (adListener != null)
                    adListener.onAdClicked(ExpressAdAdapter.this);
            }

            @Override
            public void onAdShow(View view, int type) {

                if (adListener != null)
                    adListener.onAdShown(ExpressAdAdapter.this);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

                // A render result ends the load, so the timeout is cancelled first. If the timeout
                // already fired, that failure was reported and this one is dropped.
                if (timer != null)
                    timer.cancel();

                if (isTimedOut(ExpressAdAdapter.this))
                    return;

                // The SDK's render message is prefixed with "render fail:" and its code is kept.
                if (loadCallback != null)
                    loadCallback.onLoadFailed(ExpressAdAdapter.this, true, new AdError2("render fail:" + msg, code));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                if (timer != null)
                    timer.cancel();

                if (isTimedOut(ExpressAdAdapter.this))
                    return;

                // The load counts as finished only after a successful render, not when the ad
                // object first arrives.
                if (loadCallback != null)
                    loadCallback.onLoadFinished(ExpressAdAdapter.this, true);
            }
        });
    }

    /**
     * Video completion is the only event forwarded, as onAdRewarded to adListener; all other video
     * events are ignored.
     */
    public final void setVideoListener(TTNativeExpressAd expressAd) {

        expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {

            @Override
            public void onVideoLoad() {
                //视频资源加载成功
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                //视频播放失败

            }

            @Override
            public void onVideoAdStartPlay() {
                //视频开始播放

            }

            @Override
            public void onVideoAdPaused() {
                //视频暂停

            }

            @Override
            public void onVideoAdContinuePlay() {
                //视频继续播放

            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                // video progress

            }

            @Override
            public void onVideoAdComplete() {
                //视频播放完成
                if (adListener != null)
                    adListener.onAdRewarded(ExpressAdAdapter.this);
            }

            @Override
            public void onClickRetry() {
                //视频点击再试一次
            }
        });
    }

    /**
     * These static accessors let the task and listener classes in this package read and write the
     * adapter's fields.
     */
    public static boolean isTimedOut(ExpressAdAdapter adapter) {
        return adapter.timedOut;
    }

    /**
     * Writes the flag and returns the value it was given.
     */
    public static boolean setTimedOut(ExpressAdAdapter adapter, boolean timedOut) {
        adapter.timedOut = timedOut;

        return timedOut;
    }

    public static TTNativeExpressAd setExpressAd(ExpressAdAdapter adapter, TTNativeExpressAd ttNativeExpressAd) {
        adapter.expressAd = ttNativeExpressAd;

        return adapter.expressAd;
    }

    public static TTNativeExpressAd getExpressAd(ExpressAdAdapter adapter) {
        return adapter.expressAd;
    }

    public static Timer getTimer(ExpressAdAdapter adapter) {
        return adapter.timer;
    }

    public static void bindVideoListener(ExpressAdAdapter adapter, TTNativeExpressAd expressAd) {
        adapter.setVideoListener(expressAd);
    }

    public static void bindInteractionListener(ExpressAdAdapter adapter, TTNativeExpressAd expressAd) {
        adapter.setInteractionListener(expressAd);
    }

    public static AdObject.AdLoadCallback getLoadCallback(ExpressAdAdapter adapter) {
        return adapter.loadCallback;
    }

    public static AdObject.AdEventListener getCallback(ExpressAdAdapter adapter) {
        return adapter.adListener;
    }
}
