/*
 * Folds a Balance list into gold, currency, all-withdraw and today-gold values, matching asset
 * types after uppercasing them. A null list leaves every default, unknown types are skipped, and a
 * later entry of the same type overwrites an earlier one.
 */
package app.balance

import com.lanvelia.data.Balance
import java.util.Locale

/**
 * 资产信息摘要
 */
class BalanceSummary(list: List<Balance>?) {

    var gold: Int = 0
        private set
    var currency: String = "" // 人民币余额
        private set
    var allWithdraw: Float = 0F
        private set
    var todayGold: Int = 0 // 当日金币收益
        private set

    init {
        if (list != null) {
            list.forEach { balance ->
                when (balance.assetType.uppercase(Locale.getDefault())) {
                    "EQUAL_CURRENCY" -> {
                        // Kept as the Float's text, so 1.5 gives "1.5"; it stays "" when the list
                        // has no such entry.
                        currency = balance.balance.toString()
                    }
                    "GOLD" -> {
                        gold = balance.balance.toInt()
                    }
                    "TODAY_GOLD" -> {
                        todayGold = balance.balance.toInt()
                    }
                    "ALL_WITHDRAW" -> {
                        allWithdraw = balance.balance
                    }
                }
            }
        }

    }

}
