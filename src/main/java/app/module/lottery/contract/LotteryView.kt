package app.module.lottery.contract

import com.module.lotteryticket.data.VouchBeforeInfoResult
import com.module.lotteryticket.data.VoucherBetResult
import com.module.lotteryticket.data.VoucherListResult
import com.module.lotteryticket.data.VoucherUserResult

interface LotteryView {
    fun setPresenter(mPresenter: LotteryPresenter)

    fun showVoucherList(mResult: VoucherListResult)

    fun showPreviousResult(vouchBeforeInfoResult: VouchBeforeInfoResult?)

    fun onBetSuccess(result: VoucherBetResult?)

    fun showUserNames(voucherListBean: VoucherUserResult?)

    fun showReceiveSuccess()

    /** A refused request: the server's message. */
    fun showToast(message: String?)
}
