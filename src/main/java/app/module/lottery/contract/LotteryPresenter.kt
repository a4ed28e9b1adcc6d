package app.module.lottery.contract

import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import app.util2.Logger
import com.module.matchlibrary.data.BasicResult
import io.reactivex.Observable

/**
 * Loads the voucher periods and places bets for the view; it hands itself to the view on creation.
 * An answer that is not OK shows its message; a failed request is only logged.
 */
class LotteryPresenter(private val view: LotteryView) {

    init {
        view.setPresenter(this)
    }

    private fun <T : BasicResult> request(call: (LotteryApi) -> Observable<T>, onOk: (T) -> Unit) {
        val api = RetrofitClient.getInstance()?.createService(LotteryApi::class.java) ?: return
        call(api).compose(SchedulerTransforms.ioToMainTransformer<T>())
            .subscribe({ if (it.isResultOk()) onOk(it) else view.showToast(it.msg) }, { Logger.log(TAG, it) })
    }

    fun loadVoucherList() = request({ it.getVoucherList() }) { view.showVoucherList(it) }

    fun loadPreviousResult() = request({ it.getBeforeInfo() }) { view.showPreviousResult(it) }

    fun betVoucher(voucherId: String) = request({ it.bet(voucherId) }) { view.onBetSuccess(it) }

    fun loadUserNames(voucherId: String) = request({ it.getUserNames(voucherId) }) { view.showUserNames(it) }

    fun receiveAward(type: String, awardId: String?) =
        request({ it.receiveAward(type, awardId) }) { view.showReceiveSuccess() }

    companion object {
        private const val TAG = "LotteryPresenter"
    }
}
