/*
 * Carries one event-C callback from UiListener to the caller's listener: posted with
 * runOnUiThread, run() forwards the captured label and ad, doing nothing when the wrapped listener
 * is null.
 */
package app.analytics;

import app.core.model.NativeAd;

/**
 * `EventCRunnable` 类负责在主线程中通知监听器事件
 */
public class EventCRunnable implements Runnable {
    public final UiListener uiListenerRef;
    public final String eventLabel;
    public final NativeAd eventPayload;

    public EventCRunnable(UiListener uiListenerRef, String eventLabel, NativeAd eventPayload) {
        this.uiListenerRef = uiListenerRef;
        this.eventLabel = eventLabel;
        this.eventPayload = eventPayload;
    }

    @Override
    public void run() {
        if (uiListenerRef.listener != null) {
            uiListenerRef.listener.onEventC(eventLabel, eventPayload);
        }
    }
}
