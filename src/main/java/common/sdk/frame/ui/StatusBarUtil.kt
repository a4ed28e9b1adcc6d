package common.sdk.frame.ui

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * Status bar helpers for pages that draw under a transparent status bar.
 */
object StatusBarUtil {

    /** The page's content starts at the top of the screen, under a transparent status bar. */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
