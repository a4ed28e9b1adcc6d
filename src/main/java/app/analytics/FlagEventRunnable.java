/*
 * Carries one flag event from UiListener.onFlagEvent to the UI thread; run() hands the captured
 * name, boolean and ad to the caller's listener, and drops the event when that listener is null.
 */
package app.analytics;

import app.core.model.NativeAd;

/**
 * `FlagEventRunnable` 类负责在主线程中通知监听器关于Flag事件
 */
public class FlagEventRunnable implements Runnable {
    public final UiListener uiListenerRef;
    public final String eventName;
    public final boolean flagState;
    public final NativeAd eventData;

    public FlagEventRunnable(UiListener uiListenerRef, String eventName, boolean flagState, NativeAd eventData) {
        this.uiListenerRef = uiListenerRef;
        this.eventName = eventName;
        this.flagState = flagState;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        if (uiListenerRef.listener != null) {
            uiListenerRef.listener.onFlagEvent(eventName, flagState, eventData);
        }
    }
}
