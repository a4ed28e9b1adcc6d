/*
 * Gives empty bodies for the download, install and video-bar events, so subclasses implement only
 * the remaining AdEventListener callbacks.
 */
package ads.sdk;

public abstract class AdEventAdapter implements AdEventListener {
    public void onAdDownloadProgress(AdSource source, int max) {
    }

    public void onAdInstalled(AdSource source) {
    }

    public void onAdDownloadStarted(AdSource source) {
    }

    public void onAdDownloadFinished(AdSource source) {
    }

    public void onAdVideoBarClicked(AdSource source) {
    }
}
