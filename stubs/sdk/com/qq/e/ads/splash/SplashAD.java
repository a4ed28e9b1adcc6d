// Stand-in for the GDT ad SDK (com.qq.e): only the members the app calls. A load fills with a plain
// ad, or reports no fill (code 5004) for a slot a test marked so through standin.StandIn.
// Shown in a container, the splash presents the ad's plain view, then dismisses after 3 s.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.hasFill(posId)) listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            else listener.onNoAD(AdError.noFill(posId));
        });
    }

    public void showAd(ViewGroup container) {
        View view = StandIn.view(activity, "splash", posId);
        view.setOnClickListener(v -> listener.onADClicked());
        container.removeAllViews();
        container.addView(view);
        listener.onADPresent();
        view.postDelayed(listener::onADDismissed, 3000);
    }
}
