package app.abtest

import app.ad.misclick.AdSource
import app.ad.misclick.MisclickStrategy

/**
 * Decides whether a click on an ad position counts as a misclick, by the strategy in force. With
 * no strategy set, no click is a misclick and no misclick effect is shown.
 */
object MisclickController {

    @JvmStatic
    var strategy: MisclickStrategy? = null

    @JvmStatic
    fun isEffectShown(): Boolean = strategy != null

    /** A misclick when the strategy's stored value for this ad and source equals the status. */
    @JvmStatic
    fun isMisclick(adId: String, source: AdSource, status: Int): Boolean {
        val current = strategy ?: return false
        return current.getValue(current.buildKey(adId, source)) == status
    }
}
