package app.ad;

import android.app.Activity;
import android.content.Context;

import app.ad.sdk.AdGate;
import app.adcore.AdError2;
import app.ads.Storage;
import app.core.ad.AdContext;
import app.core.ad.AdData;

import com.pw.WinLib;
import com.pw.us.IInterstitialAdListener;
import com.pw.us.Setting;

/**
 * WinLib's offer wall: a page of offers, so loading has nothing to fetch; showing opens it and
 * reports shown and closed.
 */
public class WallAdapter extends BaseAdAdapter {
    public final Storage storage;

    public WallAdapter(Storage storage) {
        this.storage = storage;
    }

    @Override
    public void init(Context context, AdLoadCallback loadCallback, AdContext options, AdData data) {
        super.init(context, loadCallback, options, data);
        if (loadCallback == null) return;
        loadCallback.onLoadStarted(this);
        if (AdGate.getInstance().isAvailable()) loadCallback.onLoadFinished(this, false);
        else loadCallback.onLoadFailed(this, false, AdError2.SDK_UNAVAILABLE);
    }

    @Override
    public void bind(final AdEventListener listener, AdContext options) {
        super.bind(listener, options);
        Activity activity = options.activity;
        if (activity == null) {
            listener.onAdError(this, AdError2.NO_ACTIVITY);
            return;
        }
        WinLib.show(activity, new Setting(activity, 4, placementId, new IInterstitialAdListener() {
            @Override public void onLoaded(Setting setting) {}
            @Override public void onShowed() { listener.onAdShown(WallAdapter.this); }
            @Override public void onClosed() { listener.onAdClosed(WallAdapter.this); }
            @Override public void onError(String msg) { listener.onAdError(WallAdapter.this, new AdError2(msg, -1)); }
            @Override public void onDownloadStarted(String adInfoId) {}
            @Override public void onDownloadFinished(String url, String filePath) {}
            @Override public void onInstalled(String packageName, String id) {}
        }));
    }
}
