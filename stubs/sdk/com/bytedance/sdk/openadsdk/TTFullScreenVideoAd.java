// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls.
// Showing plays nothing: it reports shown, video complete and closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) return;
        TTAdNative.MAIN.post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onAdClose();
        });
    }
}
