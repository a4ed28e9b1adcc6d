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

    public void onEventA(String value, NativeAd ad) {

    }

    public void onEventE(String value, NativeAd ad) {

    }

    public void onEventF(String value, NativeAd ad) {

    }

    public void onEventG(String value, NativeAd ad) {

    }

    public void onEventH(String value, NativeAd ad) {

    }
}
