package app.sdk.foreground.config

import app.foreground.config.SdkFlags

/**
 * Debug switch for logcat dumps and HTTP logging: the debug mode that SdkConfig.init takes from
 * the options (SdkFlags.inDebugMode).
 */
object DebugFlags {
    @JvmStatic
    val isDebug: Boolean
        get() = SdkFlags.inDebugMode

    @JvmStatic
    fun isEnabled(): Boolean = isDebug
}
