// Stand-in for the GDT ad SDK (com.qq.e): only the members the app calls. A load fills with a plain
// ad, or reports no fill (code 5004) for a slot a test marked so through standin.StandIn.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);
    void onADReceive();
    void onADExposure();
    void onADClosed();
    void onADClicked();
    void onADLeftApplication();
    void onADOpenOverlay();
    void onADCloseOverlay();
}
