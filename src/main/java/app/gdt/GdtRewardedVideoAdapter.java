package app.gdt;

import android.content.Context;

import ad.adapter.BaseAdapter;
import app.adcore.AdError2;
import app.core.ad.AdContext;
import app.core.ad.AdData;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT's reward video: init loads it, bind plays it and hands on shown, clicked, rewarded,
 * complete and closed.
 */
public class GdtRewardedVideoAdapter extends BaseAdapter {
    private RewardVideoAD rewardAd;
    private boolean loaded;
    private AdEventListener eventListener;

    @Override
    public void init(Context context, final AdLoadCallback callback, AdContext adLoadContext, AdData adData) {
        super.init(context, callback, adLoadContext, adData);
        if (callback != null) callback.onLoadStarted(this);
        rewardAd = new RewardVideoAD(context, getGdtKey(), placementId, new RewardVideoADListener() {
            @Override public void onADLoad() {
                loaded = true;
                if (callback != null) callback.onLoadFinished(GdtRewardedVideoAdapter.this, true);
            }
            @Override public void onError(AdError error) {
                if (!loaded && callback != null) {
                    callback.onLoadFailed(GdtRewardedVideoAdapter.this, true, new AdError2(error.getErrorMsg(), error.getErrorCode()));
                } else if (eventListener != null) {
                    eventListener.onAdError(GdtRewardedVideoAdapter.this, new AdError2(error.getErrorMsg(), error.getErrorCode()));
                }
            }
            @Override public void onADShow() { if (eventListener != null) eventListener.onAdShown(GdtRewardedVideoAdapter.this); }
            @Override public void onADClick() { if (eventListener != null) eventListener.onAdClicked(GdtRewardedVideoAdapter.this); }
            @Override public void onReward() { if (eventListener != null) eventListener.onAdRewarded(GdtRewardedVideoAdapter.this); }
            @Override public void onVideoComplete() { if (eventListener != null) eventListener.onVideoComplete(GdtRewardedVideoAdapter.this); }
            @Override public void onADClose() { if (eventListener != null) eventListener.onAdClosed(GdtRewardedVideoAdapter.this); }
        });
        rewardAd.loadAD();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void bind(AdEventListener callback, AdContext adData) {
        super.bind(callback, adData);
        if (!loaded) {
            callback.onAdError(this, AdError2.NOT_READY);
            return;
        }
        eventListener = callback;
        rewardAd.showAD();
    }
}
