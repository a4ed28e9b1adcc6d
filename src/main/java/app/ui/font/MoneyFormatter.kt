/*
 * Divides a count by 10000 into a two-decimal string.
 */
package app.ui.font

/**
 * Description: 保留两位小数
 */
object MoneyFormatter {
    fun format(count: Int): String {
        var money = if (count == 0) "0" else String.format("%.2f", count / 10000f).toString()
        // Only one zero is trimmed: 10000 gives 1.00, then 1.0, while 12300 stays 1.23.
        if (money.endsWith("0")) {
            money = money.substring(0, money.length - 1)
        }
        return money
    }
}
