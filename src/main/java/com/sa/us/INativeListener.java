/*
 * Callbacks for native ads, from load (an AdInfo list plus Setting) or error through click, show,
 * download, install and activation.
 */
package com.sa.us;

import com.pw.us.Setting;

import java.util.List;

public interface INativeListener {

    void onLoaded(List<AdInfo> ads, Setting s);

    void onError(final String msg);

    void onClicked();

    void onShowed();

    void onDownloadStarted();

    void onDownloadProgress(int progress);

    void onDownloadFinished(String pkgName);

    void onInstalled();

    void onActived();
}
