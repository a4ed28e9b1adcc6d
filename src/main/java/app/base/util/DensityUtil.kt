package app.base.util

import app.foreground.SdkContext

/** The app's own version, as the game and invite requests send it. */
object DensityUtil {
    private fun info() = SdkContext.getContext().let { it.packageManager.getPackageInfo(it.packageName, 0) }

    @JvmStatic
    fun versionName(): String = info().versionName ?: ""

    @JvmStatic
    fun versionCode(): Int = info().versionCode
}
