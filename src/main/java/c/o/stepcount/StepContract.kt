package c.o.stepcount

import app.base.mvp.BaseView

/**
 * Implemented by StepPresenter. Each refreshSteps call starts one step-detail fetch.
 */
interface StepContract : BaseView {
    fun refreshSteps()
}
