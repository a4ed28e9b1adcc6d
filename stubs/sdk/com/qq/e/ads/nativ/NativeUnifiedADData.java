// Stand-in for the GDT ad SDK (com.qq.e): only the members the app calls. A load fills with a plain
// ad, or reports no fill (code 5004) for a slot a test marked so through standin.StandIn.
// A native ad of two images' kind (pattern 1): binding it to its container reports exposure, a tap
// on a click view reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public int getAdPatternType() { return 1; }
    public boolean isAppAd() { return false; }
    public String getIconUrl() { return ""; }
    public String getImgUrl() { return ""; }
    public String getTitle() { return "AD native " + posId; }
    public String getDesc() { return "stand-in native ad"; }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, Object layoutParams, List<View> clickViews) {
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> { if (listener != null) listener.onADClicked(); });
        if (listener != null) container.post(listener::onADExposed);
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
    }

    public void destroy() {
        listener = null;
    }
}
