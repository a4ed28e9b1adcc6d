package app.foreground.config

/** Switches copied from SdkOptions by SdkConfig.init and read by the HTTP clients. */
object SdkFlags {
    @JvmField var inDebugMode = false
    @JvmField var alwaysShowLog = false
    @JvmField var moneyReleaseEnv = true
    @JvmField var acVersion = 0
    @JvmField var showHeader = false
    @JvmField var defaultHeader = false
}
