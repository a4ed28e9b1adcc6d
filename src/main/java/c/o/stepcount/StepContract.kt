package c.o.stepcount

import app.core.base.mvp.BaseView

/**
 * Implemented by StepPresenter. Each requestSteps call starts one step-detail fetch.
 */
interface StepContract : BaseView {
    fun requestSteps()
}
