/*
 * Loads a rewarded ad through WinLib with the same flow as the interstitial adapter. init checks
 * AdGate and the Activity context and loads a Setting, and onLoaded stores that Setting to mark
 * the adapter ready. bind then shows it on the AdContext's activity. The listener set in bind
 * receives shown, closed and rewarded events, and the reward is raised only when WinLib reports
 * the video complete, never on close.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;

import app.ad.sdk.AdGate;

import com.pw.WinLib;
import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;

public class RewardAdapter extends BaseAdAdapter {

    public AdEventListener callback;
    public Setting setting;

    @Override
    public void init(Context context, final AdLoadCallback loadCallback, AdContext options, AdData data) {
        super.init(context, loadCallback, options, data);
        if (loadCallback != null) {
            loadCallback.onLoadStarted(this);
        }
        // SDK unavailability is the one load failure here that passes false as the second
        // argument.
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

        // Events other than the load result are forwarded to callback, which bind sets; anything
        // arriving before bind is dropped.
        Setting setting1 = new Setting(activity, 3,
                slotId, new IRewardAdListener() {
            @Override
            public void onInstalled(String packageName, String id) {

            }

            @Override
            public void onLoaded(Setting setting) {
                // 激励广告回调
                RewardAdapter.this.setting = setting;
                if (loadCallback != null) {
                    loadCallback.onLoadFinished(RewardAdapter.this, true);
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
                    callback.onAdShown(RewardAdapter.this);
                }
            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.onAdClosed(RewardAdapter.this);
                }
            }

            @Override
            public void onError(String msg) {
                if (loadCallback != null) {
                    // Reported as a load failure with code -2 whether or not loading had already
                    // finished.
                    loadCallback.onLoadFailed(RewardAdapter.this, true, new AdError2(msg, -2));
                }
            }

            @Override
            public void onVideoComplete() {
                // 该回调用来判断视频完整播放
                if (callback != null) {
                    // This is the only place the reward is signalled, so a close without this
                    // event yields onAdClosed and no onAdRewarded.
                    callback.onAdRewarded(RewardAdapter.this);
                }
            }
        });

        WinLib.load(activity, setting1);
    }

    @Override
    public void bind(AdEventListener listener, AdContext options) {
        super.bind(listener, options);
        // Set before the readiness checks so those errors and the later events reach this
        // listener.
        this.callback = listener;
        if (setting == null) {
            if (callback != null) {
                callback.onAdError(RewardAdapter.this, AdError2.AD_NOT_READY);
            }
            return;
        }

        if (options.activity == null) {
            if (callback != null) {
                callback.onAdError(RewardAdapter.this, AdError2.NO_ACTIVITY);
            }
            return;
        }

        WinLib.show(options.activity, setting);
    }

    @Override
    public boolean isReady() {
        return setting != null;
    }

    @Override
    public void release() {
        // After release, isReady is false and bind reports AD_NOT_READY until init loads again.
        if (setting != null) {
            setting = null;
        }
    }
}
