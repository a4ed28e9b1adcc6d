/*
 * Shows one reward video at a time under a loading dialog and reports through the callback whether
 * it counted.
 */
package app.config

import android.app.Activity
import android.view.View
import app.adplacement.AdHelper
import app.core.model.NativeAd
import app.analytics.ListenerAdapter
import app.dialog.LoadingDialog
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam

class RewardVideoManager {

    interface RewardVideoCallback {
        fun onRewardResult(result: Boolean)
    }

    /**
     * Set on entry and cleared only by onFlagEvent or onEventD. While it is set, further calls
     * return at once, and only the first of those two events reaches the callback.
     */
    private var requested = false

    fun showRewardVideo(activity: Activity, adId: String, rewardVideoCallback: RewardVideoCallback) {
        if (requested) {
            return
        }

        requested = true

        val loadingDialog = LoadingDialog(activity)
        loadingDialog.setMaxDuration(Int.MAX_VALUE)
        loadingDialog.show()
        // The trigger stat is logged before loading, so it counts requests even when no ad ever
        // shows.
        StatLogger.getInstance().logEventWithParams("广告_触发所有广告场景", "30061", StatParam("event_info", adId))

        AdHelper.loadAd(activity, adId, object : ListenerAdapter() {
            // Reports true whatever the successful flag holds.
            override fun onFlagEvent(event: String?, successful: Boolean, nativeAd: NativeAd?) {
                loadingDialog.dismiss()
                if (requested) {
                    requested = false
                    rewardVideoCallback.onRewardResult(true)
                }
            }

            // This event ends the request with a false result.
            override fun onEventD(event: String?, nativeAd: NativeAd?) {
                loadingDialog.dismiss()
                if (requested) {
                    requested = false
                    rewardVideoCallback.onRewardResult(false)
                }
            }

            // A successful show closes the dialog and logs the stat but leaves requested set, so
            // the result still waits for a later event.
            override fun onEventB(event: String?, nativeAd: NativeAd?) {
                loadingDialog.dismiss()
                StatLogger.getInstance().logEventWithParams("广告_所有广告场景广告展示成功", "30062", StatParam("event_info", adId))
            }

            override fun onViewEvent(event: String?, view: View?, nativeAd: NativeAd?) {}

            override fun onSimpleEvent(event: String?, nativeAd: NativeAd?) {}

            override fun onEventC(event: String?, nativeAd: NativeAd?) {}
        })
    }

}
