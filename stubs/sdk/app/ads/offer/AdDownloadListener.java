// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

import app.ads.offer.sdk.util.download.DownloadProgress;

/** The steps of an offer's download, install and first open. */
public interface AdDownloadListener {
    void onPrepared();
    void onDownloadStart(String downloadUrl);
    void onProgress(int progress);
    void onProgressDetail(int currentBytes, DownloadProgress progress);
    void onDownloadFinish(String pkg, String path);
    void onError(String err);
    void onRetry(int times);
    void onCancel();
    void onStatus(int status);
    void onInstallStart();
    void onInstallProgress(int progress);
    void onInstallFinish(String pkg, String path);
    void onOpenRequested();
    void onResume();
    void onPause();
    void onStop();
    void onFinish();
    void onPending();
    void onOpened();
    void onClose();
    void onDestroy();
}
