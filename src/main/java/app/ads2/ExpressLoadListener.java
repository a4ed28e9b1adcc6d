/*
 * Receives the SDK's answer to an express-ad request issued by ExpressLoadTask and moves it into
 * the task's ExpressAdAdapter through that class's static accessors. Errors and empty results
 * cancel the adapter's timeout and report failure, unless the timeout has already fired. A
 * non-empty result stores the first ad, binds its listeners and starts rendering, and the render
 * callbacks report the final outcome.
 */
package app.ads2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.adcore.AdError2;

import java.util.List;

public class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {

    public final ExpressLoadTask task;

    public ExpressLoadListener(ExpressLoadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int code, String msg) {

        // The timer is cancelled in every case. If the timeout already fired, it has reported the
        // failure, so this error is dropped.
        if (ExpressAdAdapter.getTimer(task.adapter) != null)
            ExpressAdAdapter.getTimer(task.adapter).cancel();

        if (ExpressAdAdapter.isTimedOut(task.adapter))
            return;

        if (task.loadCallback != null)
            task.loadCallback.onLoadFailed(task.adapter, true, new AdError2(msg, code));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

        // After a timeout the ad is discarded without being stored, so isReady stays false.
        if (ExpressAdAdapter.isTimedOut(task.adapter))
            return;

        // A null or empty list is reported as no fill.
        if (list == null || list.size() == 0) {
            if (ExpressAdAdapter.getTimer(task.adapter) != null)
                ExpressAdAdapter.getTimer(task.adapter).cancel();

            if (task.loadCallback != null)
                task.loadCallback.onLoadFailed(task.adapter, true, AdError2.ERROR_NO_FILL);
            return;
        }

        // Only the first ad is used. Listeners are bound before render so its callbacks are
        // caught, and the timer keeps running until a render result arrives.
        ExpressAdAdapter.setExpressAd(task.adapter, list.get(0));
        ExpressAdAdapter.bindVideoListener(task.adapter, ExpressAdAdapter.getExpressAd(task.adapter));
        ExpressAdAdapter.bindInteractionListener(task.adapter, ExpressAdAdapter.getExpressAd(task.adapter));

        ExpressAdAdapter.getExpressAd(task.adapter).render();
    }
}
