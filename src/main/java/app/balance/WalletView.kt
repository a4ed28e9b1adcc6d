/*
 * Operations a wallet screen can request: load amount options, withdraw, pay, load balances and
 * release, which WalletPresenter maps to loading the small-withdrawal threshold.
 */
package app.balance

import app.base.mvp.BaseView

/**
 * 钱包数据接口
 */
interface WalletView : BaseView {

    fun showProduct(paymentType: String, productVersionCode: String,
                    productVersionName: String, registerProductVersionCode: String)

    fun showWithdraw(paymentType: String, account: String, name: String, amount: Float, extra: String?)

    fun showPayment(paymentType: String, amount: Float, extra: String?, amountType: String)

    fun load()

    fun release()
}
