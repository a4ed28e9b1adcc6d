/*
 * Fetches the user's step detail and pushes it to the attached view. The request runs on an IO
 * scheduler and results come back on the main thread. An OK result hands its data to the view and
 * logs the exchangeable and total step counts; any other result hands the view null. Network
 * errors are only logged, and the view is not told.
 */
package c.o.stepcount

import app.data.api.LanveLiaApi as ApiService
import app.util2.Logger
import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import c.o.liveduration.JsonStatLogger
import c.o.liveduration.StatParam
import com.lanvelia.data.StepResult
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class StepPresenter(private val view: StepView?) : StepContract {

    init {
        // Registers this presenter with the view as soon as it is built.
        view?.attach(this)
    }

    override fun refreshSteps() {
        JsonStatLogger.getInstance().logEvent(HM_MAIN_USERINFO_SEARCH)
        // If the client is null, the safe calls skip the request, though the search event above is
        // still logged.
        RetrofitClient.getInstance()
            ?.createService(ApiService::class.java)
            ?.getUserStepDetail()
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.map(ResultCheck)
            ?.subscribe({ result ->
                Logger.info("StepPresenter", "result:$result")
                if (result != null && result.isResultOk) {
                    view?.onStepLoaded(result.data)
                    JsonStatLogger.getInstance().logEvent(HM_MAIN_USERINFO_RETURN)
                    // Null data logs 0 for both counts.
                    JsonStatLogger.getInstance()
                        .logParams(
                            HM_MAIN_UPLOAD_STEPEXCHANGE,
                            StatParam(HM_MAIN_UPLOAD_STEPEXCHANGE, result.data?.canExSteps ?: 0)
                        )
                    JsonStatLogger.getInstance()
                        .logParams(
                            HM_MAIN_UPLOAD_STEPTOTAL,
                            StatParam(HM_MAIN_UPLOAD_STEPTOTAL, result.data?.todaySteps ?: 0)
                        )
                } else {
                    view?.onStepLoaded(null)
                    Logger.error("StepPresenter", "Get Step Error")
                }
            }, ErrorLogger)
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.error("StepPresenter", t)
        }
    }

    /**
     * Returns the same result unchanged; reading isResultOk has no effect on it.
     */
    private object ResultCheck : Function<StepResult, StepResult> {
        override fun apply(result: StepResult): StepResult {
            return result.apply {
                //只读取结果状态，不做处理
                isResultOk
            }
        }
    }

    companion object {
        private const val HM_MAIN_USERINFO_SEARCH = "main_userinfo_search"
        private const val HM_MAIN_USERINFO_RETURN = "main_userinfo_return"
        private const val HM_MAIN_UPLOAD_STEPEXCHANGE = "main_upload_stepexchange"
        private const val HM_MAIN_UPLOAD_STEPTOTAL = "main_upload_steptotal"
    }
}
