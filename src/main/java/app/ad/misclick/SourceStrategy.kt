/*
 * Misclick strategy with code 1 that keys counts by source alone and ignores the ad id, so csj
 * gives "misclick_re_csj".
 */
package app.ad.misclick

class SourceStrategy : MisclickStrategy() {

    override fun getCode(): Int {
        return 1
    }

    override fun buildKey(adId: String, misclickAdSource: AdSource): String {
        return getPrefix() + misclickAdSource.code
    }

    override fun getPrefix(): String {
        return "misclick_re_"
    }
}
