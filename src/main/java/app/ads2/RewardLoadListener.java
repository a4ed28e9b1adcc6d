/*
 * Receives the SDK's answer to a rewarded-video request issued by RewardLoadTask and passes it to
 * the task's RewardVideoAdAdapter and loadCallback. The load is reported finished as soon as the
 * ad object arrives; the later caching notice is only logged.
 */
package app.ads2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.util.LogUtils;

import app.adcore.AdError2;

public class RewardLoadListener implements TTAdNative.RewardVideoAdListener {

    public final RewardLoadTask task;

    public RewardLoadListener(RewardLoadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int code, String message) {

        // The SDK's code and message are passed through unchanged.
        if (task.loadCallback != null)
            task.loadCallback.onLoadFailed(task.adapter, true, new AdError2(message, code));
    }

    /**
     * caching success.
     */
    @Override
    public void onRewardVideoCached() {
        LogUtils.logInfo("onRewardVideoCached");
    }

    /**
     * Listen for successful video material loading.
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

        // The ad is stored before onLoadFinished, so isReady is already true when the callback
        // runs.
        RewardVideoAdAdapter.setRewardAd(task.adapter, ad);

        if (task.loadCallback != null)
            task.loadCallback.onLoadFinished(task.adapter, true);
    }
}
