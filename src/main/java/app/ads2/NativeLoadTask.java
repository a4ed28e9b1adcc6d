/*
 * Runnable carrying one native-ad request. run sends the slot to the SDK with a
 * NativeLoadListener, which uses this task's adapter, callback and adContext fields to store the
 * ad and report back.
 */
package app.ads2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import app.core.ad.AdContext;
import app.ads.AdObject;

public class NativeLoadTask implements Runnable {

    public final NativeAdAdapter adapter;
    public final TTAdNative ttAdNative;
    public final AdObject.AdLoadCallback loadCallback;
    public final AdSlot slot;
    /**
     * Written by the listener with the loaded ad's adType.
     */
    public final AdContext adContext;

    public NativeLoadTask(NativeAdAdapter adapter, TTAdNative adNativeLoader, AdSlot adSlot, AdObject.AdLoadCallback callback, AdContext adContext) {
        this.adapter = adapter;
        this.ttAdNative = adNativeLoader;
        this.slot = adSlot;
        this.loadCallback = callback;
        this.adContext = adContext;
    }

    @Override
    public void run() {
        ttAdNative.loadNativeAd(slot, new NativeLoadListener(this));
    }
}
