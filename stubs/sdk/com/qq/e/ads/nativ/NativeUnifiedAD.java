// Stand-in for the GDT ad SDK (com.qq.e): only the members the app calls. A load fills with a plain
// ad, or reports no fill (code 5004) for a slot a test marked so through standin.StandIn.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!StandIn.hasFill(posId)) {
                listener.onNoAD(AdError.noFill(posId));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeUnifiedADData(posId));
            listener.onADLoaded(ads);
        });
    }
}
