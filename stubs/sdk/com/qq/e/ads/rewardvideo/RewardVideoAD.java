// Stand-in for the GDT ad SDK (com.qq.e): only the members the app calls. A load fills with a plain
// ad, or reports no fill (code 5004) for a slot a test marked so through standin.StandIn.
// Showing plays nothing: it reports shown, rewarded, video complete and closed.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class RewardVideoAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        MAIN.post(() -> {
            if (StandIn.hasFill(posId)) listener.onADLoad();
            else listener.onError(AdError.noFill(posId));
        });
    }

    public void showAD() {
        MAIN.post(() -> {
            listener.onADShow();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
