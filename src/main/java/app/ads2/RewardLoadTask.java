/*
 * Runnable carrying one rewarded-video request. run passes the slot to the SDK with a
 * RewardLoadListener, which reports back through this task's adapter and loadCallback.
 */
package app.ads2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import app.ads.AdObject;

public class RewardLoadTask implements Runnable {

    public final RewardVideoAdAdapter adapter;
    public final TTAdNative ttAdNative;
    public final AdObject.AdLoadCallback loadCallback;
    public final AdSlot slot;

    public RewardLoadTask(RewardVideoAdAdapter adapter, TTAdNative ttAdNative, AdSlot adSlot, AdObject.AdLoadCallback callback) {
        this.adapter = adapter;
        this.ttAdNative = ttAdNative;
        this.slot = adSlot;
        this.loadCallback = callback;
    }

    @Override
    public void run() {
        ttAdNative.loadRewardVideoAd(slot, new RewardLoadListener(this));
    }
}
