/*
 * Carries one event-D callback from UiListener to the caller's listener: posted with
 * runOnUiThread, run() forwards the captured label and possibly null ad, doing nothing when the
 * listener is null.
 */
package app.analytics;

import app.core.model.NativeAd;

/**
 * EventDRunnable 是一个实现"事件D"的`Runnable`类，它会在主线程中通知监听器发生了"事件D"。
 */
public class EventDRunnable implements Runnable {
    public final UiListener uiListenerRef;
    public final String eventLabel;
    public final NativeAd eventPayload;

    public EventDRunnable(UiListener uiListenerRef, String eventLabel, NativeAd eventPayload) {
        this.uiListenerRef = uiListenerRef;
        this.eventLabel = eventLabel;
        this.eventPayload = eventPayload;
    }

    @Override
    public void run() {
        if (uiListenerRef.listener != null) {
            uiListenerRef.listener.onEventD(eventLabel, eventPayload);
        }
    }
}
