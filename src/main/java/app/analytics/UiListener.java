/*
 * Wraps the caller's ListenerAdapter for DefaultAnalytics.showAd so each callback it overrides is
 * re-posted onto the activity's UI thread. Each override wraps this object and the arguments in a
 * matching runnable. Activity.runOnUiThread runs that runnable at once when already on the UI
 * thread and queues it otherwise. The runnable reads listener when it runs and drops the call if
 * it is null. Callbacks not overridden here, such as onEventA and onDownloadStarted, keep
 * ListenerAdapter's empty bodies and never reach the caller.
 */
package app.analytics;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.model.NativeAd;

/**
 * 事件监听回调 - 切换到UI线程后转发给外部监听
 */
public class UiListener extends ListenerAdapter {
    public final ListenerAdapter listener;

    public final Activity activity;

    /**
     * The DefaultAnalytics argument is not stored; activity must be non-null because every
     * override calls runOnUiThread on it.
     */
    public UiListener(DefaultAnalytics defaultAnalytics, Activity activity, ListenerAdapter listener) {
        this.activity = activity;
        this.listener = listener;

    }

    @Override
    public void onViewEvent(String name, @Nullable View view, @Nullable NativeAd nativeAd) {
        activity.runOnUiThread(new ViewEventRunnable(this,name,view,nativeAd));
    }

    @Override
    public void onSimpleEvent(String name, NativeAd nativeAd) {
        activity.runOnUiThread(new SimpleEventRunnable(this,name,nativeAd));
    }

    @Override
    public void onIndexedEvent(String value, NativeAd nativeAd, int index) {
        activity.runOnUiThread(new IndexedEventRunnable(this,value,nativeAd,index));
    }

    @Override
    public void onFlagEvent(String name, boolean flag, NativeAd nativeAd) {
        activity.runOnUiThread(new FlagEventRunnable(this,name, flag,nativeAd));
    }

    @Override
    public void onEventB(String label, NativeAd nativeAd) {
        activity.runOnUiThread(new EventBRunnable(this,label,nativeAd));
    }

    @Override
    public void onEventC(String label, NativeAd nativeAd) {
        activity.runOnUiThread(new EventCRunnable(this,label,nativeAd));
    }

    @Override
    public void onEventD(String label, @Nullable NativeAd nativeAd) {
        activity.runOnUiThread(new EventDRunnable(this,label,nativeAd));
    }

    @Override
    public void onEventE(String value, NativeAd nativeAd) {
        activity.runOnUiThread(new EventERunnable(this,value,nativeAd));
    }

    /**
     * Forwards onEventF itself rather than onDownloadStarted, so a caller overriding only
     * onDownloadStarted still receives it through ListenerAdapter's default onEventF.
     */
    @Override
    public void onEventF(String value, NativeAd nativeAd) {
        activity.runOnUiThread(new EventFRunnable(this,value,nativeAd));
    }

    @Override
    public void onEventG(String value, NativeAd nativeAd) {
        activity.runOnUiThread(new EventGRunnable(this,value,nativeAd));
    }

    @Override
    public void onEventH(String value, NativeAd nativeAd) {
        activity.runOnUiThread(new EventHRunnable(this,value,nativeAd));
    }


}
