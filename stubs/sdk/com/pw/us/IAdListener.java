// Stand-in for the WinLib ad SDK (com.pw): only the members the app calls. A load fills with a
// plain view showing the ad's kind and slot, or reports "no fill" for a slot a test marked so.
package com.pw.us;

public interface IAdListener {
    void onLoaded(AdInfo adInfo, Setting setting);
    void onShowed();
    void onClicked();
    void onError(String msg);
    void onDownloadStarted();
    void onDownloadFinished(String url);
    void onInstalled();
}
