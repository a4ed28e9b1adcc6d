/*
 * Holds the display names of the withdrawal methods; the getters return whatever the mutable
 * fields hold at the time.
 */
package app.balance

/**
 * 提现方式显示名
 */
object PaymentNames {
    var ALIPAY_NAME = "Zhifubao"
    var WECHAT_NAME = "Wechat"

    val wechatName: String
        get() = WECHAT_NAME

    val alipayName: String
        get() = ALIPAY_NAME
}
