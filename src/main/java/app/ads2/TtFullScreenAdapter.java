/*
 * Loads and shows one vertical full-screen video ad through the TT ad SDK behind the AdViewBase
 * interface. init builds the ad request, tells the load callback that loading started and queues
 * FullScreenLoadTask on AsyncTaskRunner. The task starts the SDK load, and its nested listener
 * stores the returned ad on the adapter before reporting success, or reports the SDK error.
 * isReady is true while an ad is stored, bind wires event forwarding and shows the ad, and release
 * drops it. bind must follow a successful load, otherwise it reports NOT_LOADED.
 */
package app.ads2;

import android.content.Context;

import app.ui.widget.AdSdkHelper;
import app.ui.widget.AdViewBase;

import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.ads.AdObject;
import app.core.thread.AsyncTaskRunner;

import com.adapter.TTReceiver;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TtFullScreenAdapter extends AdViewBase {

    /**
     * Written only by the load listener on success and cleared by release; non-null means bind can
     * show an ad.
     */
    private TTFullScreenVideoAd fullScreenAd;

    /**
     * Static setter so the static nested listener can write this private field; it returns the ad
     * it was given.
     */
    private static TTFullScreenVideoAd setFullScreenAd(TtFullScreenAdapter adapter, TTFullScreenVideoAd fullScreenAd) {
        adapter.fullScreenAd = fullScreenAd;
        return fullScreenAd;
    }

    @Override
    public void init(Context context, AdObject.AdLoadCallback callback, AdContext adContext, AdData adData) {
        super.init(context, callback, adContext, adData);

        // Requests exactly one portrait ad for the code id in adData, accepting 1080x1920 images
        // and deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // A new loader is created from the shared ad manager on every init call.
        TTAdNative ttAdNative = AdSdkHelper.getAdManager().createAdNative(context);

        // Sent synchronously before the load is queued, so the callback always sees the start
        // before any finish or failure.
        if (callback != null) {
            callback.onLoadStarted(this);
        }
        // The result arrives later through FullScreenLoadListener, so isReady stays false right
        // after init returns.
        AsyncTaskRunner.execute(new FullScreenLoadTask(this, ttAdNative, adSlot, callback));
    }

    @Override
    public boolean isReady() {
        // bind does not clear the field, so this stays true after the ad is shown until release is
        // called.
        return fullScreenAd != null;
    }

    @Override
    public void bind(AdObject.AdEventListener listener, AdContext adContext) {
        super.bind(listener, adContext);
        // super.bind has already run when this early exit reports NOT_LOADED.
        if (fullScreenAd == null) {
            if (listener != null)
                listener.onAdError(this, AdError2.NOT_LOADED);
            return;
        }

        // The listener is set before showing so the show, click and close events of this showing
        // reach it.
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                TTReceiver.log("onAdClose");
                if (listener != null)
                    listener.onAdClosed(TtFullScreenAdapter.this);
            }

            @Override
            public void onAdShow() {
                TTReceiver.log("onAdShow");
                if (listener != null)
                    listener.onAdShown(TtFullScreenAdapter.this);
            }

            @Override
            public void onAdVideoBarClick() {
                TTReceiver.log("onAdVideoBarClick");
                if (listener != null)
                    listener.onAdClicked(TtFullScreenAdapter.this);
            }

            // A skip is only logged; the listener hears about it only if the SDK then calls
            // onAdClose.
            @Override
            public void onSkippedVideo() {
                TTReceiver.log("onSkippedVideo");
            }

            @Override
            public void onVideoComplete() {
                TTReceiver.log("onVideoComplete");
                if (listener != null)
                    listener.onVideoComplete(TtFullScreenAdapter.this);
            }
        });

        // Needs a non-null adContext with an activity to show in.
        fullScreenAd.showFullScreenVideoAd(adContext.activity);
    }

    @Override
    public void release() {
        // After this, isReady returns false and bind reports NOT_LOADED until init loads again.
        fullScreenAd = null;
    }

    /**
     * Holds everything one load needs; being static, it reaches the adapter only through its
     * field.
     */
    private static class FullScreenLoadTask implements Runnable {
        final TtFullScreenAdapter adapter;
        final TTAdNative adNative;
        final AdSlot slot;
        final AdObject.AdLoadCallback callback;

        FullScreenLoadTask(TtFullScreenAdapter adapter, TTAdNative ttAdNative, AdSlot slot, AdObject.AdLoadCallback parentCallback) {
            this.adapter = adapter;
            adNative = ttAdNative;
            this.slot = slot;
            this.callback = parentCallback;
        }

        @Override
        public void run() {
            // Passes itself to the listener so the listener can reach both the adapter and the
            // callback.
            adNative.loadFullScreenVideoAd(slot, new FullScreenLoadListener(this));
        }

        private static class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {
            final FullScreenLoadTask loadTask;

            FullScreenLoadListener(FullScreenLoadTask loadTask) {
                this.loadTask = loadTask;
            }

            @Override
            public void onError(int code, String msg) {
                if (loadTask.callback != null) {
                    // The SDK's code and message are wrapped into an AdError2 for the callback.
                    loadTask.callback.onLoadFailed(loadTask.adapter, true, new AdError2(msg, code));
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The ad is stored before onLoadFinished, so a callback that immediately calls
                // isReady or bind finds it.
                setFullScreenAd(loadTask.adapter, ttFullScreenVideoAd);
                if (loadTask.callback != null) {
                    loadTask.callback.onLoadFinished(loadTask.adapter, true);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Cache completion is only logged; readiness was already signalled when the ad
                // loaded.
                TTReceiver.log("onFullScreenVideoCached");
            }
        }
    }
}
