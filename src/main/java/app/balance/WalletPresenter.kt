/*
 * Connects a WalletCallback to a BalancePresenter. WalletView calls go to the model's fetch and
 * submit methods, and the model's results come back to the callback. With a null callback the
 * requests still run, but every result is dropped.
 */
package app.balance

import app.presenter.BalancePresenter
import com.lanvelia.data.AmountType
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult

/**
 * 钱包数据回调实现
 */
class WalletPresenter(private val callback: WalletCallback?) : WalletView {

    private var model: BalancePresenter? = null

    /**
     * Runs before the model is created, so any call the callback makes into this object during
     * setPresenter finds a null model and does nothing.
     */
    init { callback?.setPresenter(this) }

    init {
        model = BalancePresenter(object : BalancePresenter.BalanceView {
            override fun onBalancesLoaded(balance: BalanceSummary) { callback?.onBalanceUpdated(balance) }
            override fun onAmountTypesLoaded(amounts: List<AmountType>) { callback?.onAmountsLoaded(amounts) }
            override fun onWithdrawResult(result: RequestWithdrawResult) { callback?.onWithdrawRequested(result) }
            override fun onSmallWithdrawalLoaded(result: SmallwithdrawalsResult) { callback?.onSmallWithdrawResult(result) }
        })
    }

    override fun showProduct(paymentType: String, productVersionCode: String,
                             productVersionName: String, registerProductVersionCode: String) {

        model?.fetchAmountType(paymentType, productVersionCode, productVersionName, registerProductVersionCode)
    }

    override fun showWithdraw(paymentType: String, account: String, name: String, amount: Float, extra: String?) {
        model?.submitWithdrawal(paymentType, account, name, amount, extra)
    }

    override fun showPayment(paymentType: String, amount: Float, extra: String?, amountType: String) {
        model?.submitWeChatWithdrawal(paymentType, amount, extra, amountType)
    }

    override fun load() {
        model?.loadBalances()
    }

    /**
     * Asks the model for the small-withdrawal threshold; the result comes back through
     * onSmallWithdrawResult.
     */
    override fun release() {
        model?.loadSmallWithdrawalThreshold()
    }

    companion object
}
