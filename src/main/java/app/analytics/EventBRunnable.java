/*
 * Carries one event-B callback from UiListener to the caller's listener: UiListener posts it with
 * runOnUiThread, and run() forwards the captured label and ad, doing nothing when the wrapped
 * listener is null.
 */
package app.analytics;

import app.core.model.NativeAd;

/**
 * `EventBRunnable` 类负责在主线程中通知监听器关于"事件B"。
 */
public class EventBRunnable implements Runnable {
    public final UiListener uiListenerRef;
    public final String eventLabel;
    public final NativeAd eventPayload;

    public EventBRunnable(UiListener uiListenerRef, String eventLabel, NativeAd eventPayload) {
        this.uiListenerRef = uiListenerRef;
        this.eventLabel = eventLabel;
        this.eventPayload = eventPayload;
    }

    @Override
    public void run() {
        if (uiListenerRef.listener != null) {
            uiListenerRef.listener.onEventB(eventLabel, eventPayload);
        }
    }
}
