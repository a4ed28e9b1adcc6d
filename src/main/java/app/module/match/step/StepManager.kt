package app.module.match.step

import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import app.util2.Logger
import match.api.MatchApi

/**
 * Reads today's steps from the server (MatchApi.getStepDetail) and hands them to the listener.
 */
class StepManager(private val listener: StepListener) {

    fun refresh() {
        RetrofitClient.getInstance()?.createService(MatchApi::class.java)?.getStepDetail()
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({ result ->
                val step = result.data
                if (result.isResultOk && step != null) {
                    listener.onStepChanged(step)
                }
            }, { t -> Logger.log(TAG, t) })
    }

    companion object {
        private const val TAG = "StepManager"
    }
}
