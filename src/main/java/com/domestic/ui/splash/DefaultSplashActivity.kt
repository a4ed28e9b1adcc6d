package com.domestic.ui.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ads.sdk.AdConfig
import ads.sdk.AdSdk
import ads.sdk.AdSource
import ads.sdk.AdViewController
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.router.RouteManager
import sdk.mediation.MediationManager

/**
 * The splash screen: a full-screen background, a bottom view, and above it the container where a
 * splash ad shows. When the ad is done (or there is none) it opens the main screen; started for a
 * placement by [start], it only closes and goes back to where the user was.
 */
open class DefaultSplashActivity : AppCompatActivity(), AdViewController {

    lateinit var adContainer: FrameLayout
        private set
    private val handler = Handler(Looper.getMainLooper())
    private var done = false

    open fun splashBackground(): Drawable = ColorDrawable(Color.WHITE)

    open fun createBottomView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.background = splashBackground()
        adContainer = FrameLayout(this)
        root.addView(adContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT))
        createBottomView()?.let { bottom ->
            val params = bottom.layoutParams as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.BOTTOM
            root.addView(bottom, params)
            bottom.post { adContainer.setPadding(0, 0, 0, bottom.height) }
        }
        setContentView(root)
        showSplashAd(intent.getStringExtra(EXTRA_PLACEMENT_ID))
        handler.postDelayed({ next() }, SPLASH_TIMEOUT)
    }

    /**
     * Shows the splash ad of the placement (the splash placement on a cold start) in
     * [adContainer]; the ad calls [next] when it closes or fails.
     */
    protected open fun showSplashAd(placementId: String?) {
        val key = if (placementId.isNullOrEmpty()) AdPlacementKeys.resolveKey(AdScene.KAIPING, AdStrategy.GUDING) else placementId
        MediationManager.getInstance().getPlacement(key) { placement ->
            runOnUiThread {
                if (placement == null || placement.thirdParties.isNullOrEmpty()) {
                    handler.postDelayed({ next() }, NO_AD_DELAY)
                } else if (!done && !isFinishing) {
                    val adConfig = AdConfig.AdConfigBuilder()
                            .setUnitId(placement.placementId)
                            .setPlacementId(placement.batId)
                            .setTitle(placement.adType).build()
                    AdSdk.getInstance().showExpressAd(this, this, adContainer, SPLASH_TIMEOUT.toInt(),
                            placement.thirdParties, adConfig)
                }
            }
        }
    }

    /** The splash ad failed or timed out. */
    override fun onAdFailed() = next()

    /** The splash ad closed: skipped or its time over. */
    override fun onAdClosed(adSource: AdSource) = next()

    override fun onAdRewarded(adSource: AdSource) {}

    /** The splash ad is on screen: from here its close or failure ends the splash, not the timer. */
    override fun onAdShown(adSource: AdSource) = handler.removeCallbacksAndMessages(null)

    override fun onAdClicked(adSource: AdSource) {}

    /** Leaves the splash once: to the main screen on a cold start, else back where the user was. */
    fun next() {
        if (done || isFinishing) return
        done = true
        handler.removeCallbacksAndMessages(null)
        if (!intent.hasExtra(EXTRA_PLACEMENT_ID)) {
            RouteManager.navigate(MAIN_ROUTE)
        }
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PLACEMENT_ID = "placementId"
        const val MAIN_ROUTE = "/main/main/MainActivity"
        private const val NO_AD_DELAY = 1000L
        private const val SPLASH_TIMEOUT = 5000L

        /** Shows the splash ad of [placementId] over [activity]. */
        @JvmStatic
        fun start(activity: Activity, placementId: String?) {
            activity.startActivity(Intent(activity, DefaultSplashActivity::class.java)
                    .putExtra(EXTRA_PLACEMENT_ID, placementId ?: ""))
        }
    }
}
