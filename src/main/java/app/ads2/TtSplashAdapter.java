/*
 * Loads a TT SDK splash ad and places its view into a container supplied by the caller. init
 * builds the request, reports the start and queues SplashLoadTask, whose listener stores the ad
 * and reports success, or reports an SDK error or timeout as a failure. bindView forwards click,
 * show, skip and time-over events to the listener and puts the splash view into the parent. It
 * reports NOT_READY before a successful load and NO_CONTAINER when parent is null.
 */
package app.ads2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.AdSdkHelper;
import app.ui.widget.AdViewBase;

import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.ads.AdObject;
import app.core.thread.AsyncTaskRunner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TtSplashAdapter extends AdViewBase {

    /**
     * Set by the load listener on success; non-null is what isReady and bindView check.
     */
    private TTSplashAd splashAd;

    /**
     * Lets the static nested listener write the private field; returns the ad it was given.
     */
    private static TTSplashAd setSplashAd(TtSplashAdapter adapter, TTSplashAd splashAd) {
        adapter.splashAd = splashAd;
        return splashAd;
    }

    @Override
    public void init(Context context, AdObject.AdLoadCallback callback, AdContext adContext, AdData adData) {
        super.init(context, callback, adContext, adData);

        // Unlike the full-screen request, no ad count or orientation is set here.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.codeId)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .build();
        TTAdNative ttAdNative = AdSdkHelper.getAdManager().createAdNative(context);

        if (callback != null) {
            callback.onLoadStarted(this);
        }
        // Loading is asynchronous; splashAd is still null when init returns.
        AsyncTaskRunner.execute(new SplashLoadTask(this, ttAdNative, adSlot, callback));
    }

    @Override
    public void bindView(AdObject.AdEventListener listener, ViewGroup parent, AdContext adContext) {
        if (splashAd == null) {
            if (listener != null) listener.onAdError(this, AdError2.NOT_READY);
            return;
        }

        // Events are wired before the view is added so the show event of this view reaches the
        // listener.
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null)
                    listener.onAdClicked(TtSplashAdapter.this);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null)
                    listener.onAdShown(TtSplashAdapter.this);
            }

            // Skip and time-over both end the splash and so both map to onAdClosed.
            @Override
            public void onAdSkip() {
                if (listener != null)
                    listener.onAdClosed(TtSplashAdapter.this);
            }

            @Override
            public void onAdTimeOver() {
                if (listener != null)
                    listener.onAdClosed(TtSplashAdapter.this);
            }
        });

        // Clearing the parent first leaves the splash view as its only child.
        if (parent != null) {
            parent.removeAllViews();
            parent.addView(splashAd.getSplashView());
        } else {
            // The interaction listener is already set at this point, but no view is shown.
            if (listener != null) listener.onAdError(this, AdError2.NO_CONTAINER);
        }
    }

    @Override
    public boolean isReady() {
        return splashAd != null;
    }

    @Override
    public void release() {
        if (splashAd != null) {
            splashAd = null;
        }
    }

    private static class SplashLoadTask implements Runnable {
        final TtSplashAdapter adapter;
        final TTAdNative adNative;
        final AdSlot slot;
        final AdObject.AdLoadCallback callback;

        SplashLoadTask(TtSplashAdapter adapter, TTAdNative ttAdNative, AdSlot slot, AdObject.AdLoadCallback parentCallback) {
            this.adapter = adapter;
            adNative = ttAdNative;
            this.slot = slot;
            this.callback = parentCallback;
        }

        @Override
        public void run() {
            // 5_000 is the SDK load timeout; if it runs out the listener's onTimeout reports a
            // failure.
            adNative.loadSplashAd(slot, new SplashLoadListener(this), 5_000);
        }

        private static class SplashLoadListener implements TTAdNative.SplashAdListener {
            final SplashLoadTask loadTask;

            SplashLoadListener(SplashLoadTask loadTask) {
                this.loadTask = loadTask;
            }

            @Override
            public void onError(int i, String s) {
                if (loadTask.callback != null) {
                    loadTask.callback.onLoadFailed(loadTask.adapter, true, new AdError2(s, i));
                }
            }

            @Override
            public void onTimeout() {
                if (loadTask.callback != null) {
                    // Timeouts carry no SDK code, so -1 is used with the text "onTimeout".
                    loadTask.callback.onLoadFailed(loadTask.adapter, true, new AdError2("onTimeout", -1));
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // The ad is stored before onLoadFinished so the callback can bind it at once.
                setSplashAd(loadTask.adapter, ttSplashAd);
                if (loadTask.callback != null) {
                    loadTask.callback.onLoadFinished(loadTask.adapter, true);
                }
            }
        }
    }
}
