// Stand-in for the SSZ SDK's custom native ad (outside code): not the real SDK. The ad draws
// itself into the app's layout from a NativeViewBinder, filling the title and body it was made
// with; it has no network behind it.
package com.base.custom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.adsdk.core.NativeViewBinder;
import app.ads.base.AdContainer;
import app.core.model.NativeAd;
import app.error.AdError3;
import sdk.base.ad.AdBidInfo;

public class Ad implements NativeAd {
    private final Context context;
    private final String adCode;
    private final String title;
    private final String body;
    /** Set for a download-app ad. */
    public ApkConfig apkConfig;

    public Ad(Context context, String adCode, String title, String body) {
        this.context = context;
        this.adCode = adCode;
        this.title = title;
        this.body = body;
    }

    /** Inflates the binder's layout and fills its title and body views. */
    public View createView(NativeViewBinder binder) {
        View view = LayoutInflater.from(context).inflate(binder.layoutId, null, false);
        TextView titleView = view.findViewById(binder.titleViewId);
        if (titleView != null) titleView.setText(title);
        TextView bodyView = view.findViewById(binder.bodyViewId);
        if (bodyView != null) bodyView.setText(body);
        return view;
    }

    @Override public View bindView(NativeViewBinder binder) { return createView(binder); }

    @Override public ApkConfig getApkConfig() { return apkConfig; }

    @Override public String getAdType() { return "native"; }

    @Override public String getAdCode() { return adCode; }

    @Override public int getInteractionType() { return 0; }

    @Override public View getAdView(AdContainer adContainer) { return null; }

    @Override public AdError3 getAdError() { return null; }

    @Override public void dispatchActivityResult(Activity activity, int resultCode) { }

    @Override public void checkBidding(String adId, int bidType, AdBidInfo bidInfo) { }

    @Override public void release() { }
}
