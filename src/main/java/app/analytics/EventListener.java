/*
 * Callbacks an ad load reports to its caller; ListenerAdapter adds further callbacks with empty
 * bodies, and UiListener re-posts each of these on the activity's UI thread.
 */
package app.analytics;

import android.view.View;

import androidx.annotation.Nullable;

import app.core.model.NativeAd;

/**
 * 分析sdk - 事件监听回调
 */
public interface EventListener {
     /**
      * View and ad may both be null, so implementations must check before use.
      */
     void onViewEvent(String name, @Nullable View view, @Nullable NativeAd nativeAd) ;
     void onSimpleEvent(String name, NativeAd nativeAd) ;
     void onFlagEvent(String name,boolean flag, NativeAd nativeAd) ;

     void onEventB(String label, NativeAd nativeAd) ;

     void onEventC(String label, NativeAd nativeAd) ;

     void onEventD(String label, @Nullable NativeAd nativeAd) ;


}
