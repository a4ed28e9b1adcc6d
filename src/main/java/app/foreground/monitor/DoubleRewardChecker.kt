/*
 * Picks a reward level from a report result and ad info; any doubling needs a non-empty double_id.
 */
package app.foreground.monitor

import android.text.TextUtils
import app.config.TaskUtil
import com.lanvelia.data.AdInfo
import com.lanvelia.data.ReportReturn

object DoubleRewardChecker {
    fun resolveRewardLevel(reported: ReportReturn, adInfo: AdInfo): Int {
        return when {
            // This case is checked first, so any positive amountExtra gives 3 even when doubling
            // is also possible.
            reported.amountExtra > 0 -> 3
            canDoubleReward(reported, adInfo) -> 2
            else -> 1
        }
    }


    fun canDoubleReward(reported: ReportReturn, adInfo: AdInfo): Boolean {
        // When umkDouble is true, doubling depends on TaskUtil.isSigned() instead of the report's
        // canDouble flag.
        return if (reported.umkDouble) {
            // 签到翻倍
            if (TextUtils.isEmpty(adInfo.double_id)) false else TaskUtil.isSigned()
        } else {
            TextUtils.isEmpty(adInfo.double_id).not() && reported.canDouble
        }
    }
}
