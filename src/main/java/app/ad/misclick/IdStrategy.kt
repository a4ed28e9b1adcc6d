/*
 * Misclick strategy with code 2 that keys counts by ad scene alone, so "x_qiandao" from any source
 * gives "misclick_id_qiandao".
 */
package app.ad.misclick

class IdStrategy : MisclickStrategy() {

    override fun getCode(): Int {
        return 2
    }

    override fun buildKey(adId: String, misclickAdSource: AdSource): String {
        return getPrefix() + resolveAdType(adId)
    }

    override fun getPrefix(): String {
        return "misclick_id_"
    }
}
