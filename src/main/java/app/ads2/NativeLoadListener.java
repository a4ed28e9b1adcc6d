/*
 * Receives the SDK's answer to a native-ad request issued by NativeLoadTask. It stores the first
 * ad in the task's NativeAdAdapter, records in the task's AdContext whether that ad is a download
 * ad, and reports the outcome to the task's loadCallback. Success is reported as soon as the ad
 * arrives.
 */
package app.ads2;

import com.adapter.TTReceiver;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import app.adcore.AdError2;

import java.util.List;

public class NativeLoadListener implements TTAdNative.NativeAdListener {

    public final NativeLoadTask task;

    public NativeLoadListener(NativeLoadTask task) {

        this.task = task;
    }

    @Override
    public void onError(int code, String message) {

        // The SDK's code and message are passed through unchanged.
        if (task.loadCallback != null)
            task.loadCallback.onLoadFailed(task.adapter, true, new AdError2(message, code));
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> list) {
        TTReceiver.log("onNativeAdLoad:");

        // A null or empty list is reported as no fill.
        if (list == null || list.size() < 1) {

            TTReceiver.log("onNativeAdLoad:list 0");

            if (task.loadCallback != null)
                task.loadCallback.onLoadFailed(task.adapter, true, AdError2.ERROR_NO_FILL);

            return;
        }

        NativeAdAdapter.setNativeAd(task.adapter, list.get(0));

        // adType 2 marks a download ad, and every other interaction type is stored as 1. It is set
        // before onLoadFinished, so the callback already sees it.
        if (NativeAdAdapter.getNativeAd(task.adapter).getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD)
            task.adContext.adType = 2;
        else
            task.adContext.adType = 1; //链接跳转

        if (task.loadCallback != null)
            task.loadCallback.onLoadFinished(task.adapter, true);
    }
}
