package app.money.feature

import android.app.Activity
import android.view.View
import app.adplacement.AdHelper
import app.analytics.ListenerAdapter
import app.config.StateListener
import app.core.model.NativeAd
import com.lanvelia.data.GoldStatusData

/**
 * Plays the reward video that comes with a reward dialog, from the placement in status.before.
 * The state listener hears when the video shows and when it ends; every ad event also goes on to
 * the caller's listener.
 */
object RewardAdHelper {

    @JvmStatic
    @JvmOverloads
    fun showRewardVideo(activity: Activity, status: GoldStatusData, stateListener: StateListener, listener: ListenerAdapter? = null) {
        val placement = status.before ?: return
        AdHelper.loadAd(activity, placement, object : ListenerAdapter() {
            override fun onViewEvent(name: String?, view: View?, ad: NativeAd?) {
                listener?.onViewEvent(name, view, ad)
            }

            override fun onSimpleEvent(name: String?, ad: NativeAd?) {
                listener?.onSimpleEvent(name, ad)
            }

            override fun onFlagEvent(name: String?, flag: Boolean, ad: NativeAd?) {
                stateListener.onStop()
                listener?.onFlagEvent(name, flag, ad)
            }

            override fun onEventB(name: String?, ad: NativeAd?) {
                stateListener.onStart()
                listener?.onEventB(name, ad)
            }

            override fun onEventC(name: String?, ad: NativeAd?) {
                listener?.onEventC(name, ad)
            }

            override fun onEventD(name: String?, ad: NativeAd?) {
                stateListener.onStop()
                listener?.onEventD(name, ad)
            }
        })
    }
}
