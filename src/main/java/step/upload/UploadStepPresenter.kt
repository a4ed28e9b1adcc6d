/*
 * Sends a timestamped step count to the server and passes the result to an optional view.
 */
package step.upload

import app.data.api.LanveLiaApi
import app.util2.Logger
import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import app.ui.font.PayloadEncoder
import org.json.JSONObject

class UploadStepPresenter(private var view: UploadStepView?) : StepUploader {

    init {
        // Hands itself to the view at construction.
        view?.setPresenter(this)
    }


    /**
     * 上传步数
     */
    override fun upload(currentSt: Long, step: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("currentSt", currentSt)
        jsonObject.put("step", step)
        // uploadSteps receives this encoded string, not the raw JSON.
        val encodeJson = PayloadEncoder.encode(jsonObject.toString())

        // If the client or service is null, the safe-call chain stops with no view callback.
        RetrofitClient.getInstance()
            ?.createService(LanveLiaApi::class.java)
            ?.uploadSteps(encodeJson)
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({

                Logger.debug("UploadStepPresenter", "result:$it")

                if (it.isResultOk()) {
                    view?.onUploadStepSuccess(it)
                } else view?.onUploadStepFailure(it.msg)

            }, {
                Logger.error("TaskPresenter", it)
                // Errors report an empty message, unlike a server reply whose msg may be null.
                view?.onUploadStepFailure("")
            })

    }

    companion object
}
