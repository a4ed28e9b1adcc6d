/*
 * Upload contract whose uploadSteps swaps the argument order and delegates to upload.
 */
package step.upload

import app.base.mvp.BaseView as BasePresenter

interface StepUploader : BasePresenter {
    /**
     * 上传步数
     */
    fun upload(currentSt: Long, step: Int)

    fun uploadSteps(step: Int, currentSt: Long) = upload(currentSt, step)
}
