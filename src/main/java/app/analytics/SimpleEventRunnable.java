/*
 * Carries one simple event from UiListener.onSimpleEvent to the UI thread; run() passes the
 * captured name and ad to the caller's listener, doing nothing when that listener is null.
 */
package app.analytics;

import app.core.model.NativeAd;

/**
 * `SimpleEventRunnable` 类负责在UI线程中通知监听器发生了简单事件
 */
public class SimpleEventRunnable implements Runnable {
    public final UiListener uiListenerRef;
    public final String eventName;
    public final NativeAd eventData;

    public SimpleEventRunnable(UiListener uiListenerRef, String eventName, NativeAd eventData) {
        this.uiListenerRef = uiListenerRef;
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        if (uiListenerRef.listener != null) {
            uiListenerRef.listener.onSimpleEvent(eventName, eventData);
        }
    }
}
