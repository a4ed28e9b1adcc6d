package step.upload

import app.sdk.frame.mvp.BaseView
import com.lanvelia.data.UploadStepData

interface UploadStepView : BaseView {

    /**
     * 关联presenter
     */
    fun attach(presenter: StepUploader)

    /**
     * 显示数据
     */
    fun showUploadResult(data: UploadStepData)

    /**
     * Gets an empty message when the request itself fails.
     */
    fun showError(msg: String)
}
