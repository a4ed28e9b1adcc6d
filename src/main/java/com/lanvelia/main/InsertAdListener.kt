/*
 * Handles the callbacks for the ad that MoneyIdiomFragment.loadAfterAnswerAd loads after an
 * answer. The loaded, empty and error callbacks dismiss the LoadingDialog. The fragment's dismiss
 * listener on that dialog then refreshes the strategy. On load it builds an ad view for the answer
 * ad id and passes it to showContinueAnswerAd. The other callbacks only record statistics events.
 */
package com.lanvelia.main

import android.view.View

import com.lanvelia.global.util.ActivityUtil
import com.lanvelia.stat.StatUtil
import com.lanvelia.utils.AdUtils
import com.renrazo.ad.stragegy.AdInfo

import sdk.core.AdListener
import sdk.core.AdManager
import sdk.core.LoadingDialog
import app.core.model.NativeAd
import sdk.core.R

class InsertAdListener(val dialog: LoadingDialog, val idiom: AdInfo.Idiom, val fragment: MoneyIdiomFragment) : AdListener {
    override fun onAdLoaded(ad: NativeAd?) {
        // Returns before dismissing the loading dialog, so the dialog stays open when the activity
        // is gone.
        if (!ActivityUtil.isAvailable(fragment.activity)) return
        dialog.dismiss()
        StatUtil.get().record("idiom_insadload_success")
        // Only one host package name gets the answer_new layout, and every other host gets the
        // answer_continue layout.
        val adView: View? = if (fragment.activity!!.packageName == "com.stepswin.earn") {
            AdManager.getInstance().createAdView(fragment.activity, R.layout.ad_idiom_native_answer_new, idiom.answerId, null,
                    fragment.mAdInfo?.isStyleEnabled() ?: false)
        } else {
            AdManager.getInstance().createAdView(fragment.activity, R.layout.ad_idiom_native_answer_continue, idiom.answerId, null,
                    fragment.mAdInfo?.isStyleEnabled() ?: false)
        }
        AdUtils.showIdiomFakeRewardView(adView, fragment.mAdInfo)
        fragment.showContinueAnswerAd(adView, idiom.answerId)
    }

    override fun onAdEmpty() {
        dialog.dismiss()
    }

    override fun onAdError(error: String?) {
        StatUtil.get().record("idiom_insadload_fail")
        dialog.dismiss()
    }

    override fun onAdClick() {
        StatUtil.get().record("idiom_insad_click")
        fragment.mIdiomAdAppDialog?.dismiss()
    }

    override fun onAdClose() {
        StatUtil.get().record("idiom_insad_close")
    }

    override fun onAdImpression() {
        StatUtil.get().record("idiom_insad_show")
    }
}
