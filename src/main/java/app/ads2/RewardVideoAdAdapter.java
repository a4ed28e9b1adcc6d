/*
 * Loads one rewarded video through the SDK and plays it when bound. init queues a RewardLoadTask,
 * whose RewardLoadListener stores the ad. bind then attaches the download and interaction
 * listeners and shows the video on the context's activity right away. Events go to the listener
 * passed to bind, which is also kept in callback for the shared download listener. installed, set
 * once the advertised app is installed, makes a video-bar click also be reported as
 * onAdVideoBarClicked.
 */
package app.ads2;

import android.content.Context;

import app.ui.widget.AdSdkHelper;
import app.ui.widget.AdViewBase;
import app.util.LogUtils;

import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.ads.AdObject;
import app.core.thread.AsyncTaskRunner;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoAdAdapter extends AdViewBase {

    /**
     * Set by onInstalled; reset leaves it unchanged.
     */
    public boolean installed;
    public AdObject.AdEventListener callback;

    public TTRewardVideoAd rewardAd;
    /**
     * One instance per adapter, attached to the ad in bind. Its callbacks do nothing until bind
     * has set callback.
     */
    public TTAppDownloadListener downloadListener = new TTAppDownloadListener() {

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            // Any update with zero bytes done is reported as a download start, each time one
            // arrives.
            if (currBytes == 0 && callback != null)
                callback.onDownloadStart(RewardVideoAdAdapter.this);

            // Progress is truncated then shifted by one and capped. For example, 50 of 200 bytes
            // gives 25 then 26, 0 of 200 gives 1, and 200 of 200 gives 101, capped to 100. An
            // unknown total of 0 gives 0.
            if (callback != null) {
                int per = 0;

                if (totalBytes != 0) {

                    per = (int) ((float) currBytes / totalBytes * 100);

                    per += 1;// show progress from 1%-100%
                }

                per = per > 100 ? 100 : per;

                callback.onDownloadProgress(RewardVideoAdAdapter.this, per);
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            // An empty string is passed as the second argument.
            if (callback != null)
                callback.onDownloadFinished(RewardVideoAdAdapter.this, "");
        }

        @Override
        public void onInstalled(String fileName, String appName) {

            installed = true;

            if (callback != null)
                callback.onInstalled(RewardVideoAdAdapter.this);
        }
    };

    @Override
    public void init(Context context, AdObject.AdLoadCallback loadCallback, AdContext adContext, AdData adData) {

        super.init(context, loadCallback, adContext, adData);

        // Vertical rewarded slot for one ad, accepting images up to 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build();

        // Load video ads
        TTAdNative ttAdNative = AdSdkHelper.getAdManager().createAdNative(context);

        // The start is reported before the task is queued; no timer guards this load.
        if (loadCallback != null)
            loadCallback.onLoadStarted(this);

        AsyncTaskRunner.execute(new RewardLoadTask(this, ttAdNative, adSlot, loadCallback));
    }

    @Override
    public boolean isReady() {
        return rewardAd != null;
    }

    @Override
    public void reset() {

        // Only the ad reference is dropped; installed and callback are kept.
        rewardAd = null;
    }

    @Override
    public void bind(final AdObject.AdEventListener listener, final AdContext adContext) {
        super.bind(listener, adContext);

        // listener is used here without a null check, so bind needs a non-null listener.
        if (rewardAd == null) {
            listener.onAdError(this, AdError2.ERROR_NOT_READY);

            return;
        }

        // Kept so the shared download listener reports to the same listener.
        callback = listener;

        // Both listeners are attached before showRewardVideoAd, so the first events are caught.
        rewardAd.setDownloadListener(downloadListener);
        rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {

                // On show, the ad's interaction type and reward video type are copied into
                // adContext.
                if (getRewardAd(RewardVideoAdAdapter.this) != null) {
                    adContext.interactionType = getRewardAd(RewardVideoAdAdapter.this).getInteractionType();
                    adContext.rewardVideoType = getRewardAd(RewardVideoAdAdapter.this).getRewardVideoAdType();
                }

                if (listener != null)
                    listener.onAdShown(RewardVideoAdAdapter.this);
            }

            @Override
            public void onAdVideoBarClick() {

                if (listener != null)
                    listener.onAdClicked(RewardVideoAdAdapter.this);

                // A bar click is always reported as a click, and also as a video-bar click once
                // the advertised app is installed.
                if (isInstalled(RewardVideoAdAdapter.this) && listener != null)
                    listener.onAdVideoBarClicked(RewardVideoAdAdapter.this);
            }

            @Override
            public void onAdClose() {

                if (listener != null)
                    listener.onAdClosed(RewardVideoAdAdapter.this);
            }

            @Override
            public void onVideoComplete() {

                LogUtils.logInfo("onVideoComplete");
            }

            @Override
            public void onVideoError() {

                // A playback error is reported as ERROR_NOT_READY.
                if (listener != null)
                    listener.onAdError(RewardVideoAdAdapter.this, AdError2.ERROR_NOT_READY);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                // Only verified rewards are forwarded; the amount, name and error fields are
                // ignored.
                if (rewardVerify) {

                    if (listener != null)
                        listener.onAdRewarded(RewardVideoAdAdapter.this);
                }
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logInfo("onSkippedVideo");

            }
        });

        // The video is shown as soon as listeners are set, over adContext.activity.
        rewardAd.showRewardVideoAd(adContext.activity);
    }

    /**
     * Static accessors used by RewardLoadListener and the callbacks above.
     */
    public static TTRewardVideoAd setRewardAd(RewardVideoAdAdapter adapter, TTRewardVideoAd ttRewardVideoAd) {
        adapter.rewardAd = ttRewardVideoAd;

        return adapter.rewardAd;
    }

    public static TTRewardVideoAd getRewardAd(RewardVideoAdAdapter adapter) {
        return adapter.rewardAd;
    }

    public static boolean setInstalled(RewardVideoAdAdapter adapter, boolean installed) {
        adapter.installed = installed;

        return adapter.installed;
    }

    public static boolean isInstalled(RewardVideoAdAdapter adapter) {
        return adapter.installed;
    }

    public static AdObject.AdEventListener getCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }
}
