/*
 * Carries one view event from UiListener.onViewEvent to the UI thread; run() passes the captured
 * name, view and ad, either of which may be null, to the caller's listener, skipping the call when
 * that listener is null.
 */
package app.analytics;

import android.view.View;

import app.core.model.NativeAd;

/**
 * `ViewEventRunnable` 类负责在主线程中通知监听器关于视图事件。
 */
public class ViewEventRunnable implements Runnable {
    public final UiListener uiListenerRef;
    public final String eventName;
    public final View eventView;
    public final NativeAd eventData;

    public ViewEventRunnable(UiListener uiListenerRef, String eventName, View eventView, NativeAd eventData) {
        this.uiListenerRef = uiListenerRef;
        this.eventName = eventName;
        this.eventView = eventView;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        if (uiListenerRef.listener != null) {
            uiListenerRef.listener.onViewEvent(eventName, eventView, eventData);
        }
    }
}
