/*
 * Loads an interstitial through WinLib and shows it on request. init reports the start, then fails
 * early when AdGate is unavailable or the context is not an Activity. Otherwise it hands WinLib a
 * Setting whose listener turns SDK events into adapter callbacks, and the Setting delivered by
 * onLoaded marks the adapter ready. bind later records the event listener and shows the stored
 * Setting on the AdContext's activity, and release drops that Setting so the adapter stops being
 * ready.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;

import app.ad.sdk.AdGate;

import com.pw.WinLib;
import com.pw.us.IInterstitialAdListener;
import com.pw.us.Setting;

public class InterstitialAdapter extends BaseAdAdapter {

    public Setting setting;
    public AdEventListener callback;

    @Override
    public void init(Context context, final AdLoadCallback loadCallback, AdContext options, AdData data) {
        super.init(context, loadCallback, options, data);
        if (loadCallback != null) {
            loadCallback.onLoadStarted(this);
        }
        // The unavailable-SDK failure passes false as the second argument, while the other load
        // failures in this class pass true.
        if (!AdGate.getInstance().isAvailable()) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(this, false, AdError2.SDK_UNAVAILABLE);
            }
            return;
        }

        if (!(context instanceof Activity)) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(this, true, new AdError2("context not instanceof Activity", -1));
            }
            return;
        }

        Activity activity = (Activity) context;
        String slotId = data.placementId;

        // Load results go to the loadCallback captured here. Shown and closed events go to
        // callback, which only bind sets, so events arriving before bind are dropped.
        Setting setting1 = new Setting(activity, 2,
                slotId, new IInterstitialAdListener() {
            @Override
            public void onInstalled(String packageName, String id) {

            }

            @Override
            public void onLoaded(Setting setting) {
                // 插屏广告回调
                InterstitialAdapter.this.setting = setting;
                if (loadCallback != null) {
                    loadCallback.onLoadFinished(InterstitialAdapter.this, true);
                }
            }

            @Override
            public void onDownloadStarted(String adInfoId) {

            }

            @Override
            public void onDownloadFinished(String url, String filePath) {

            }

            @Override
            public void onShowed() {
                if (callback != null) {
                    callback.onAdShown(InterstitialAdapter.this);
                }
            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.onAdClosed(InterstitialAdapter.this);
                }
            }

            @Override
            public void onError(String msg) {
                if (loadCallback != null) {
                    // Errors are reported as load failures with code -2 whenever they arrive,
                    // including after loading has finished.
                    loadCallback.onLoadFailed(InterstitialAdapter.this, true, new AdError2(msg, -2));
                }
            }
        });

        WinLib.load(activity, setting1);
    }

    @Override
    public void bind(AdEventListener listener, AdContext options) {
        super.bind(listener, options);
        // Stored before the readiness checks so that the error reports below, and later shown and
        // closed events, reach this listener.
        this.callback = listener;
        if (setting == null) {
            if (callback != null) {
                callback.onAdError(InterstitialAdapter.this, AdError2.AD_NOT_READY);
            }
            return;
        }

        if (options.activity == null) {
            if (callback != null) {
                callback.onAdError(InterstitialAdapter.this, AdError2.NO_ACTIVITY);
            }
            return;
        }
        // options here is the AdContext given to this bind call, not the one from init.
        WinLib.show(options.activity, setting);
    }

    @Override
    public boolean isReady() {
        return setting != null;
    }

    @Override
    public void release() {
        if (setting != null) {
            setting = null;
        }
    }
}
