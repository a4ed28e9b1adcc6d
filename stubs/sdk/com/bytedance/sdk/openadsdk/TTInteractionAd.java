// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTInteractionAd {
    private AdInteractionListener listener;

    TTInteractionAd(AdSlot slot) {
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    /** Reports shown, then dismissed, as a user closing it would. */
    public void showInteractionAd(Activity activity) {
        AdInteractionListener l = listener;
        if (l == null) return;
        TTAdNative.MAIN.post(() -> {
            l.onAdShow();
            l.onAdDismiss();
        });
    }
}
