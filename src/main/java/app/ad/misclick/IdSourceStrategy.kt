/*
 * Misclick strategy with code 3 that keys counts by ad scene and source, so ad id "a_kaiping" from
 * gdt gives "misclick_idre_kaiping_gdt". An id that matches no scene gives an empty label and a
 * double underscore, as in "misclick_idre__gdt".
 */
package app.ad.misclick

class IdSourceStrategy : MisclickStrategy() {

    override fun getCode(): Int {
        return 3
    }

    override fun buildKey(adId: String, misclickAdSource: AdSource): String {
        return getPrefix() + resolveAdType(adId) + "_" + misclickAdSource.code
    }

    override fun getPrefix(): String {
        return "misclick_idre_"
    }

}
