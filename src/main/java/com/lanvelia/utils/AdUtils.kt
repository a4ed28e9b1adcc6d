package com.lanvelia.utils

import android.view.View
import android.view.animation.ScaleAnimation
import com.renrazo.ad.stragegy.AdInfo
import com.stepswin.earn.R

object AdUtils {
    /** The full-screen ad's close button zooms in once the ad is shown. */
    fun zoomCloseView(adView: View, adInfo: AdInfo?) {
        val close = adView.findViewById<View>(R.id.native_ad_close_action) ?: return
        close.startAnimation(ScaleAnimation(0f, 1f, 0f, 1f, close.width / 2f, close.height / 2f).apply { duration = 300 })
    }
}
