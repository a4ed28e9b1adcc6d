package app.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ad.adapter.BaseAdapter;
import app.adcore.AdError2;
import app.core.ad.AdContext;
import app.core.ad.AdData;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT's splash: init fetches it, bindView shows it in the host's container and hands on shown,
 * clicked and closed.
 */
public class GdtSplashAdapter extends BaseAdapter {
    private SplashAD splashAd;
    private boolean loaded;
    private AdEventListener eventListener;

    @Override
    public void init(Context context, final AdLoadCallback callback, AdContext adLoadContext, AdData adData) {
        super.init(context, callback, adLoadContext, adData);
        if (callback != null) callback.onLoadStarted(this);
        if (!(context instanceof Activity)) {
            if (callback != null) callback.onLoadFailed(this, true, AdError2.NO_ACTIVITY);
            return;
        }
        splashAd = new SplashAD((Activity) context, getGdtKey(), placementId, new SplashADListener() {
            @Override public void onADLoaded(long expireTimestamp) {
                loaded = true;
                if (callback != null) callback.onLoadFinished(GdtSplashAdapter.this, true);
            }
            @Override public void onNoAD(AdError error) {
                if (callback != null) callback.onLoadFailed(GdtSplashAdapter.this, true, new AdError2(error.getErrorMsg(), error.getErrorCode()));
            }
            @Override public void onADPresent() { if (eventListener != null) eventListener.onAdShown(GdtSplashAdapter.this); }
            @Override public void onADClicked() { if (eventListener != null) eventListener.onAdClicked(GdtSplashAdapter.this); }
            @Override public void onADDismissed() { if (eventListener != null) eventListener.onAdClosed(GdtSplashAdapter.this); }
        });
        splashAd.fetchAdOnly();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void bindView(AdEventListener callback, ViewGroup container, AdContext adData) {
        super.bindView(callback, container, adData);
        if (!loaded || container == null) {
            if (callback != null) callback.onAdError(this, loaded ? AdError2.NO_CONTAINER : AdError2.NOT_READY);
            return;
        }
        eventListener = callback;
        splashAd.showAd(container);
    }
}
