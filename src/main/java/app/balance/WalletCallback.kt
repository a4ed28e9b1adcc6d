package app.balance

import app.base.mvp.BasePresenter
import com.lanvelia.data.AmountType
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult

/**
 * 钱包数据回调接口
 */
interface WalletCallback : BasePresenter<WalletView> {

    /**
     * 余额更新
     */
    fun onBalanceUpdated(balance: BalanceSummary)

    /**
     * 提现/微信金额支付 回调
     */
    fun onWithdrawRequested(result: RequestWithdrawResult)

    /**
     * 获取小额提现条件
     */
    fun onSmallWithdrawResult(result: SmallwithdrawalsResult)

    /**
     * 提现金额列表
     */
    fun onAmountsLoaded(amounts: List<AmountType>?)

}
