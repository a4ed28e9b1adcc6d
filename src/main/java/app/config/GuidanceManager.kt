/*
 * Keeps one guide flag per GuidanceType in LocalPrefs and combines them into the scratch, exchange
 * and auto guide checks. The isGuideEnabled switch gates both writing and reading of these flags.
 */
package app.config

import app.config.GuidanceType.EXCHANGE
import app.config.GuidanceType.SCRATCH
import app.config.GuidanceType.TURNTABLE
import app.dailygate.DailyFlags
import app.foreground.prefs.LocalPrefs

object GuidanceManager {

    private val SHOW_GUIDE_DEBUG = false
    private const val GUIDANCE_PREF_KEY = "Guidance_"

    fun setGuided(type: GuidanceType) {
        if (!isGuideEnabled()) return

        // The key is the prefix plus the enum name, e.g. "Guidance_SCRATCH".
        LocalPrefs.get().putBoolean(GUIDANCE_PREF_KEY + type.name, true)
    }

    /**
     * With the switch off, every type reads true. So shouldShowScratchGuide gives true && !true =
     * false, shouldShowExchangeGuide gives !true = false, and shouldShowAutoGuide is false as
     * well.
     */
    fun shouldShowGuidance(type: GuidanceType): Boolean =
        if (SHOW_GUIDE_DEBUG) {
            false
        } else {
            if (!isGuideEnabled()) {
                true
            } else {
                LocalPrefs.get().getBoolean(GUIDANCE_PREF_KEY + type.name, false)
            }
        }

    // 第一次进入刮刮乐页面的引导
    fun shouldShowScratchGuide() = shouldShowGuidance(SCRATCH)
            && !shouldShowGuidance(TURNTABLE)

    // 进入兑换引导
    fun shouldShowExchangeGuide() = !shouldShowGuidance(EXCHANGE)
            && shouldShowGuidance(SCRATCH)
            && shouldShowGuidance(TURNTABLE)

    // 自动化引导
    fun shouldShowAutoGuide(): Boolean = DailyFlags.getDailyBoolean("key_today_auto", false)
            && !shouldShowGuidance(SCRATCH)

    /**
     * 控制打开/关闭首次进入相关介绍
     */
    fun isGuideEnabled() = false
}
