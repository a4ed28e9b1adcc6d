// Stand-in for the WinLib ad SDK (com.pw): only the members the app calls. A load fills with a
// plain view showing the ad's kind and slot, or reports "no fill" for a slot a test marked so.
package com.pw.us;

import android.view.View;

public interface ISplashAdListener {
    void onLoaded(View view, Setting setting);
    void onShowed();
    void onClicked();
    void onTimeOver();
    void onSkip();
    void onError(String msg);
    void onDownloadStarted(String adInfoId);
    void onDownloadFinished(String url, String filePath);
    void onInstalled(String packageName, String id);
}
