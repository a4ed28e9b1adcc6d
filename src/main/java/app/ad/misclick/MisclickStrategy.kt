/*
 * Base for misclick strategies: a subclass gives a code, a key prefix and a key scheme, and this
 * class holds that strategy's counts in a per-instance map. Callers build a key from an ad id and
 * a source, then write or read the count by that key.
 */
package app.ad.misclick

import app.adplacement.AdScene

abstract class MisclickStrategy {

    private val counts = HashMap<String, Int>()

    abstract fun getCode(): Int

    fun putValue(key: String, value: Int) {
        counts[key] = value
    }

    /**
     * Returns -1 for a key that was never stored, so a stored count of -1 looks the same as a
     * missing one.
     */
    fun getValue(key: String): Int {
        return if (hasKey(key)) {
            counts[key]!!
        } else -1
    }

    /**
     * This is a substring test, not startsWith, so "x_misclick_re_gdt" still matches the
     * "misclick_re_" prefix.
     */
    fun containsPrefix(key: String): Boolean {
        return key.contains(getPrefix())
    }

    /** 构造 HashMap.key */
    abstract fun buildKey(adId: String, misclickAdSource: AdSource): String

    /**
     * The first match wins, in this order, compared case-insensitively against the AdScene names;
     * "QianDao_2" gives "qiandao", and an id matching none gives "".
     */
    fun resolveAdType(adId: String): String {
        return when {
            adId.contains(AdScene.KAIPING.name, true) -> "kaiping"
            adId.contains(AdScene.QIANDAO.name, true) -> "qiandao"
            adId.contains(AdScene.SUIJI.name, true) -> "suiji"
            adId.contains(AdScene.BAOXIANG.name, true) -> "baoxiang"
            adId.contains(AdScene.DAZHUANPAN.name, true) -> "dazhuanpan"
            adId.contains(AdScene.GUAGUAKA.name, true) -> "guaguaka"
            adId.contains(AdScene.DUIHUANBUSHU.name, true) -> "bushu"
            adId.contains(AdScene.CHENGYU.name, true) -> "chengyu"
            adId.contains(AdScene.YAOQING.name, true) -> "yaoqing"
            else -> ""
        }
    }

    /** 命名前缀 */
    abstract fun getPrefix(): String

    /** 是否有某个 Key */
    fun hasKey(key: String): Boolean {
        return counts.containsKey(key)
    }
}
