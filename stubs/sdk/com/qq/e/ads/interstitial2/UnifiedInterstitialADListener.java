// Stand-in for the GDT ad SDK (com.qq.e): only the members the app calls. A load fills with a plain
// ad, or reports no fill (code 5004) for a slot a test marked so through standin.StandIn.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();
    void onVideoCached();
    void onNoAD(AdError error);
    void onADOpened();
    void onADExposure();
    void onADClicked();
    void onADLeftApplication();
    void onADClosed();
}
