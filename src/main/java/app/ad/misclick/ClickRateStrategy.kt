/*
 * Misclick strategy with code 0 whose key is the bare prefix, so every ad id and source shares one
 * count.
 */
package app.ad.misclick

class ClickRateStrategy : MisclickStrategy() {

    override fun getCode(): Int {
        return 0
    }

    override fun buildKey(adId: String, misclickAdSource: AdSource): String {
        return getPrefix()
    }

    override fun getPrefix(): String {
        return "misclick_rate"
    }
}
