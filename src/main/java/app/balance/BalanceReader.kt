/*
 * Reads the cached balance list, stored as JSON under "key_balance_string", and returns the
 * balance of one asset type. Each call re-reads and re-parses the preference; a missing
 * preference, a null parse or no matching entry gives 0.
 */
package app.balance

import app.foreground.prefs.LocalPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvelia.data.Balance

object BalanceReader {

    /** 获取用户金币余额 */
    fun getGoldBalance(): Int {
        LocalPrefs.getInstance()
            .getString("key_balance_string", null)
            ?.let { Gson().fromJson(it, GoldBalanceListType().type) as List<Balance>? }
            ?.let {
                // The return inside this inline forEach leaves getGoldBalance with the first GOLD
                // entry. The match is exact and case-sensitive, and the value is truncated, so
                // 12.9 gives 12.
                it.forEach { balance ->
                    when(balance.assetType) {
                        "GOLD" -> return balance.balance.toInt()
                        else -> {}
                    }
                }
            }

        return 0
    }

    /** 获取用户 RMB 余额 */
    fun getEqualCurrencyBalance(): Float {
        LocalPrefs.getInstance()
            .getString("key_balance_string", null)
            ?.let { Gson().fromJson(it, EqualCurrencyListType().type) as List<Balance>? }
            ?.let {
                it.forEach { balance ->
                    when(balance.assetType) {
                        "EQUAL_CURRENCY" -> return balance.balance
                        else -> {}
                    }
                }
            }

        return 0F
    }

    /**
     * Subclassing TypeToken keeps the List<Balance> element type at runtime, so Gson builds
     * Balance objects.
     */
    class GoldBalanceListType : TypeToken<List<Balance>>()

    class EqualCurrencyListType : TypeToken<List<Balance>>()
}
