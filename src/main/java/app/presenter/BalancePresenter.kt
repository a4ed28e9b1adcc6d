/*
 * Drives a balance and withdrawal screen. Each method builds a request, sends it through
 * LanveLiaApi on the io scheduler, and hands the parsed result to the BalanceView on the main
 * thread. A non-ok answer gives the view an empty list for balances or amount types. A failed
 * withdrawal request gives it a refusal result. Other errors are only logged, and non-ok threshold
 * answers are dropped. The calls are independent and may run in any order.
 */
package app.presenter

import app.data.api.LanveLiaApi
import app.balance.BalanceSummary
import app.core.common.prefs.SPUtil
import app.util2.Logger
import app.foreground.SdkContext
import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import com.google.gson.Gson
import com.lanvelia.R
import com.lanvelia.data.AmountType
import com.lanvelia.data.AmountTypeResult
import com.lanvelia.data.BalancesResult
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * view may be null; every callback uses a safe call, so a presenter without a view still sends
 * requests and drops the results.
 */
class BalancePresenter(private var view: BalanceView?){
    /**
     * Callbacks the presenter invokes on the main thread, one per request kind.
     */
    interface BalanceView {

        fun onBalancesLoaded(summary: BalanceSummary)

        fun onWithdrawResult(result: RequestWithdrawResult)

        fun onSmallWithdrawalLoaded(result: SmallwithdrawalsResult)

        fun onAmountTypesLoaded(types: List<AmountType>)
    }



    companion object {
        private const val TAG = "BalancePresenter"
    }

    fun loadBalances(){
        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)?.getBalances()
            ?.compose<BalancesResult>(SchedulerTransforms.ioToMainTransformer())?.map(BalancesMapper)
            ?.subscribe(object : Consumer<BalancesResult> {
                override fun accept(result: BalancesResult) {
                    Logger.d(TAG, "result:$result")
                    // Only non-empty balance data is cached as JSON under key_balance_string, so
                    // an empty answer keeps the last saved list while the view still gets the new
                    // data.
                    if (result != null && result.isResultOk()) {
                        val data = result.data
                        if (data != null && !data.isEmpty()) {
                            SPUtil.get().putString("key_balance_string", Gson().toJson(data))
                        }
                        view?.onBalancesLoaded(BalanceSummary(result.data))
                    } else {
                        // A non-ok answer is shown as an empty summary instead of leaving the view
                        // without a callback.
                        view?.onBalancesLoaded(BalanceSummary(ArrayList()))
                        Logger.e(TAG, "Get Balances Error")
                    }
                }
            }, BalancesErrorConsumer)
    }

    fun loadSmallWithdrawalThreshold(){
        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)?.getSmallWithdrawalThreshold()
            ?.compose<SmallwithdrawalsResult>(SchedulerTransforms.ioToMainTransformer())?.filter(SmallWithdrawalFilter)
            ?.subscribe(object : Consumer<SmallwithdrawalsResult> {
                // Reached only when SmallWithdrawalFilter passed, so the view never sees a non-ok
                // threshold result.
                override fun accept(result: SmallwithdrawalsResult) {
                    Logger.d(TAG, "result:$result")
                    view?.onSmallWithdrawalLoaded(result)
                }
            }, SmallWithdrawalErrorConsumer)
    }

    /**
     * Builds the query map for getAmountType; a non-ok answer gives the view an empty list, while
     * a network error is only logged.
     */
    fun fetchAmountType(paymentType: String, productVersionCode: String, productVersionName: String, registerProductVersionCode: String){
        val body = HashMap<String, String>()
        body.put("paymentType", paymentType)
        body.put("productVersionCode", productVersionCode)
        body.put("productVersionName", productVersionName)
        body.put("registerProductVersionCode", registerProductVersionCode)
        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)?.getAmountType(body)
            ?.compose<AmountTypeResult>(SchedulerTransforms.ioToMainTransformer())?.map(AmountTypeMapper)
            ?.subscribe(object : Consumer<AmountTypeResult> {
                override fun accept(result: AmountTypeResult) {
                    Logger.d(TAG, "result:$result")
                    if (result != null && result.isResultOk()) {
                        view?.onAmountTypesLoaded(result.data)
                    } else {
                        view?.onAmountTypesLoaded(ArrayList())
                        Logger.e(TAG, "Get AmountType Error")
                    }
                }
            }, AmountTypeErrorConsumer)
    }

    /**
     * Posts to the plural withdrawals path with the values as query parameters; amount goes
     * through Float.toString, so 5f is sent as "5.0", and acWithdrawId is left out when null.
     */
    fun submitWithdrawal(paymentType: String, account: String, name: String, amount: Float, acWithdrawId: String?) {
        val body = HashMap<String, String>()
        body.put("paymentTypeCode", paymentType)
        body.put("paymentAccount", account)
        body.put("paymentName", name)
        body.put("paymentAmount", amount.toString())
        if (acWithdrawId != null) body.put("acWithdrawId", acWithdrawId)

        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)?.submitWithdrawal(body)
            ?.compose<RequestWithdrawResult>(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe(object : Consumer<RequestWithdrawResult> {
                override fun accept(result: RequestWithdrawResult) {
                    Logger.d(TAG, "result:$result")
                    // The result is passed on whether or not it is ok; the view decides how to
                    // show a refusal.
                    view?.onWithdrawResult(result)
                }
            }, withdrawalFailed(WithdrawalErrorConsumer))
    }

    /**
     * WeChat variant: it sends an empty paymentAccount, no paymentName, and an amountType, and
     * posts the map as a body to the singular withdrawal path.
     */
    fun submitWeChatWithdrawal(paymentType: String, amount: Float, acWithdrawId: String?, amountType: String) {
        val body = HashMap<String, String>()
        body.put("paymentTypeCode", paymentType)
        body.put("paymentAccount", "")
        body.put("paymentAmount", amount.toString())
        body.put("amountType", amountType)
        if (acWithdrawId != null) body.put("acWithdrawId", acWithdrawId)

        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)?.withdrawal(body)
            ?.compose<RequestWithdrawResult>(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe(object : Consumer<RequestWithdrawResult> {
                override fun accept(result: RequestWithdrawResult) {
                    Logger.d("WeiXin", "微信提现结果：result:$result")
                    view?.onWithdrawResult(result)
                }
            }, withdrawalFailed(WeChatWithdrawalErrorConsumer))
    }

    /**
     * A withdrawal that fails on the way (no answer, or one that can't be read) is logged, then
     * reaches the view as a refusal with the network message, so the page can be used again.
     */
    private fun withdrawalFailed(log: Consumer<Throwable>) = Consumer<Throwable> { error ->
        log.accept(error)
        // Fills code -1 and the money_sdk_net_bad string on a fresh RequestWithdrawResult,
        // delivered on the main thread like the success path.
        view?.onWithdrawResult(RequestWithdrawResult().apply {
            code = -1
            msg = SdkContext.get().getString(R.string.money_sdk_net_bad)
        })
    }


    private object BalancesMapper : Function<BalancesResult, BalancesResult> {

        @Throws(Exception::class)
        override fun apply(it: BalancesResult): BalancesResult {
            it.isResultOk()
            return it
        }
    }

    private object AmountTypeMapper : Function<AmountTypeResult, AmountTypeResult> {

        @Throws(Exception::class)
        override fun apply(it: AmountTypeResult): AmountTypeResult {
            it.isResultOk()
            return it
        }
    }

    /**
     * Drops non-ok threshold answers, so the subscriber sees none and the view is not called.
     */
    private object SmallWithdrawalFilter : Predicate<SmallwithdrawalsResult> {

        @Throws(Exception::class)
        override fun test(it: SmallwithdrawalsResult): Boolean {
            return it.isResultOk()
        }
    }

    /**
     * Errors for balances, amount types and the threshold request are only logged, so the view
     * gets no callback for them.
     */
    private object BalancesErrorConsumer : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            Logger.d(TAG, error)
        }
    }

    private object AmountTypeErrorConsumer : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            Logger.d(TAG, error)
        }
    }

    private object SmallWithdrawalErrorConsumer : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            Logger.d(TAG, error)
        }
    }

    /**
     * Log-only parts of withdrawalFailed; the wrapper notifies the view.
     */
    private object WithdrawalErrorConsumer : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            Logger.d(TAG, error)
        }
    }

    private object WeChatWithdrawalErrorConsumer : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            Logger.d("WeiXin", error)
        }
    }
}
