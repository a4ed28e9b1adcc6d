/*
 * Overrides hooks of DefaultSplashActivity to give the splash screen its background drawable, a
 * bottom image strip sized from the screen width, and a black status bar.
 */
package com.elrivel.splash

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.domestic.ui.splash.DefaultSplashActivity
import com.stepswin.earn.R
import core.device.helper.ScreenUtils

class SplashFrontActivity : DefaultSplashActivity() {
    override fun splashBackground(): Drawable {
        return resources.getDrawable(R.drawable.ic_splash_bg, null)
    }

    override fun createBottomView(): View {
        return ImageView(this).apply {
            setImageResource(R.drawable.bg_splash_bottom)
            // CENTER draws the image unscaled, so a bitmap larger than the strip is cropped at its
            // edges.
            scaleType = ImageView.ScaleType.CENTER
            // On a 1080-pixel-wide screen the height is 1080 * 90 / 360 = 270; multiplying first
            // avoids early integer truncation.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // bottom area takes 90/360 of the screen width
                height = ScreenUtils.getScreenWidth(this@SplashFrontActivity) * 90 / 360
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set after super.onResume(), so the colour is reapplied each time the activity resumes.
        window.statusBarColor = Color.BLACK
    }
}
