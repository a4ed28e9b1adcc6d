/*
 * Handles the click on the exchangeable-steps dialog: it logs the click with the exchangeable and
 * total step counts, then loads an ad for the step-exchange placement. The upload of steps happens
 * only from inside the ad listener, so nothing is uploaded until the ad layer calls back.
 */
package com.module.homelibrary

import android.view.View
import app.analytics.ListenerAdapter
import app.core.model.NativeAd
import app.adplacement.AdHelper
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import kotlin.jvm.internal.Ref

/**
 * The exchangeable holder is read only at click time, so it must hold an Int by then, or the cast
 * in the stat parameters throws.
 */
class ExchangeClickListener(
    private val exchangeable: Ref.ObjectRef<Any?>,
    private val uploadId: Long,
    private val fragment: HomeStepFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        StatLogger.getInstance().logEventWithParams(
            "步数兑换_可兑换步数弹框_点击兑换",
            "30089",
            StatParam("exchangeable", exchangeable.element as Int),
            StatParam("totalstep", getTotalStep(fragment))
        )
        // The placement key is resolved from the scene and strategy pair, so changing either value
        // points the load at a different ad slot.
        AdHelper.loadAd(
            fragment.requireActivity(),
            AdPlacementKeys.resolveKey(AdScene.DUIHUANBUSHU, AdStrategy.DUIHUAN),
            object : ListenerAdapter() {
                // Both onFlagEvent and onEventG (completed) upload the same uploadId with the steps read
                // at that moment.
                override fun onFlagEvent(eventName: String?, flag: Boolean, ad: NativeAd?) {
                    // When the fragment has no step uploader, the upload is skipped silently.
                    getStepUploader(fragment)?.upload(uploadId, getStepsToExchange(fragment))
                }

                override fun onEventG(eventName: String?, ad: NativeAd?) {
                    getStepUploader(fragment)?.upload(uploadId, getStepsToExchange(fragment))
                }

                // These remaining ad events deliberately do nothing, so only the two events above
                // trigger an upload.
                override fun onViewEvent(eventName: String?, view: View?, ad: NativeAd?) {}
                override fun onSimpleEvent(eventName: String?, ad: NativeAd?) {}
                override fun onEventB(eventName: String?, ad: NativeAd?) {}
                override fun onEventE(eventName: String?, ad: NativeAd?) {}
            }
        )
    }
}
