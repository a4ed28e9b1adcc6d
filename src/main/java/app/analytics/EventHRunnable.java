/*
 * Posted by UiListener.onEventH; run() calls the caller's onEventH, which in ListenerAdapter by
 * default goes on to onInstallFinished, and skips when the listener is null.
 */
package app.analytics;

import app.core.model.NativeAd;

/**
 * `EventHRunnable` 类负责在UI线程中通知监听器事件
 */
public class EventHRunnable implements Runnable {
    public final UiListener uiListenerRef;
    public final String value;
    public final NativeAd nativeAd;

    public EventHRunnable(UiListener uiListenerRef, String value, NativeAd nativeAd) {
        this.uiListenerRef = uiListenerRef;
        this.value = value;
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        if (uiListenerRef.listener != null) {
            uiListenerRef.listener.onEventH(value, nativeAd);
        }
    }
}
