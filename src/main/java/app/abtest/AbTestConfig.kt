package app.abtest

/**
 * The A/B test groups this install belongs to. Nothing in the app fetches them, so each keeps its
 * default until set: group A has the turntable tab, group B hides the tab hints, F1 ignores type 1
 * download-app updates on the main screen's badge, and the variant reports bids as 1.
 */
object AbTestConfig {
    @JvmStatic
    var isFlagA = true

    @JvmStatic
    var isFlagB = false

    @JvmStatic
    var isFlagF1 = false

    @JvmStatic
    var variantEnabled = false

    @JvmName("flagA")
    fun isFlagA() = isFlagA

    fun isVariantEnabled() = variantEnabled
}
