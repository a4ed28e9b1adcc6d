package step.upload

import app.sdk.frame.mvp.BasePresenter

/**
 * Presenter that sends one step count with its currentSt.
 */
interface StepUploader : BasePresenter {
    /**
     * 上传步数
     */
    fun upload(currentSt: Long, step: Int)
}
