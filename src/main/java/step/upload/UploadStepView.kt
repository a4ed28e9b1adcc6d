/*
 * Callbacks the presenter uses to attach itself and then deliver upload data or a failure message.
 */
package step.upload

import app.base.mvp.BaseView
import com.lanvelia.data.UploadStepData

interface UploadStepView : BaseView {

    /**
     * 关联presenter
     */
    fun setPresenter(presenter: UploadStepPresenter)

    /**
     * 显示数据
     */
    fun onUploadStepSuccess(data: UploadStepData)

    fun onUploadStepFailure(msg: String?)
}
