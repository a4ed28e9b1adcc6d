/*
 * Runnable that sends one express-ad request with the prepared slot and hands the answer to a new
 * ExpressLoadListener. That listener reaches back through this task's adapter and loadCallback
 * fields.
 */
package app.ads2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import app.ads.AdObject;

public class ExpressLoadTask implements Runnable {

    public final ExpressAdAdapter adapter;
    public final TTAdNative ttAdNative;
    /**
     * May be null; the listener checks it before each use.
     */
    public final AdObject.AdLoadCallback loadCallback;
    public final AdSlot slot;

    public ExpressLoadTask(ExpressAdAdapter expressAdAdapter, TTAdNative ttAdNative, AdSlot slot, AdObject.AdLoadCallback callback) {

        this.adapter = expressAdAdapter;
        this.ttAdNative = ttAdNative;
        this.slot = slot;
        this.loadCallback = callback;
    }

    @Override
    public void run() {

        ttAdNative.loadNativeExpressAd(slot, new ExpressLoadListener(this));
    }
}
