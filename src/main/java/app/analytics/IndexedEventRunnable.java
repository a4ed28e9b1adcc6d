/*
 * Carries one indexed event from UiListener.onIndexedEvent to the UI thread; run() hands name, ad
 * and index to the caller's listener, skipping a null listener.
 */
package app.analytics;

import app.core.model.NativeAd;

/**
 * `IndexedEventRunnable` 类负责在主线程中通知监听器关于带附加索引的事件
 */
public class IndexedEventRunnable implements Runnable {
    public final UiListener uiListenerRef;
    public final String eventName;
    public final NativeAd eventData;
    public final int eventIndex;

    public IndexedEventRunnable(UiListener uiListenerRef, String eventName, NativeAd eventData, int eventIndex) {
        this.uiListenerRef = uiListenerRef;
        this.eventName = eventName;
        this.eventData = eventData;
        this.eventIndex = eventIndex;
    }

    @Override
    public void run() {
        if (uiListenerRef.listener != null) {
            // onIndexedEvent is declared on ListenerAdapter, not EventListener, which is why
            // UiListener keeps the listener typed as ListenerAdapter.
            uiListenerRef.listener.onIndexedEvent(eventName, eventData, eventIndex);
        }
    }
}
