package app.analytics;

import app.core.model.NativeAd;

/**
 * 监听adapter - 为额外的回调提供空实现
 */
public abstract class ListenerAdapter implements EventListener{
    /**
     * Empty bodies let subclasses override only the extra callbacks they need; the EventListener
     * methods stay abstract.
     */
    public void onIndexedEvent(String value, NativeAd ad, int index) {

    }

    public void onEventB(String value, NativeAd ad) {

    }

    public void onEventC(String value, NativeAd ad) {

    }

    public void onEventD(String value, NativeAd ad) {

    }

    /**
     * A download ad's steps: the app's download started and finished (F, G), it was installed (H),
     * opened, awakened; the network loader hands on the first three as those letters.
     */
    public void onDownloadStarted(String value, NativeAd ad) {

    }

    public void onDownloadFinished(String value, NativeAd ad) {

    }

    public void onInstallFinished(String value, NativeAd ad) {

    }

    public void onAppActivated(String value, NativeAd ad) {

    }

    public void onAwakenSuccess(String value, NativeAd ad) {

    }

    public void onEventA(String value, NativeAd ad) {

    }

    public void onEventE(String value, NativeAd ad) {

    }

    public void onEventF(String value, NativeAd ad) {
        onDownloadStarted(value, ad);
    }

    public void onEventG(String value, NativeAd ad) {
        onDownloadFinished(value, ad);
    }

    public void onEventH(String value, NativeAd ad) {
        onInstallFinished(value, ad);
    }
}
