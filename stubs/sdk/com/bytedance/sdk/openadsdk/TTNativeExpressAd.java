// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls.
// render() reports the stand-in view rendered; it reports shown when attached, clicked on a tap.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.StandIn;

public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot, String kind) {
        view = StandIn.view(context, kind, slot.codeId);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, getInteractionType());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, getInteractionType());
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete();
        void onClickRetry();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        if (listener != null) listener.onRenderSuccess(view, 320, 0);
    }

    /** Reports shown, then dismissed, as a user closing the interstitial would. */
    public void showInteractionExpressAd(Activity activity) {
        ExpressAdInteractionListener l = listener;
        if (l == null) return;
        TTAdNative.MAIN.post(() -> {
            l.onAdShow(view, getInteractionType());
            if (l instanceof AdInteractionListener) ((AdInteractionListener) l).onAdDismiss();
        });
    }

    public void destroy() {
    }
}
