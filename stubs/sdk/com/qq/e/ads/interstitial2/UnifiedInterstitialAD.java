// Stand-in for the GDT ad SDK (com.qq.e): only the members the app calls. A load fills with a plain
// ad, or reports no fill (code 5004) for a slot a test marked so through standin.StandIn.
// Showing reports opened, exposure and closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class UnifiedInterstitialAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        MAIN.post(() -> {
            if (!StandIn.hasFill(posId)) {
                listener.onNoAD(AdError.noFill(posId));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void show(Activity activity) {
        if (!loaded) return;
        MAIN.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public void destroy() {
        loaded = false;
    }
}
