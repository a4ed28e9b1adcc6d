package c.o.stepcount

import app.base.mvp.BasePresenter
import com.lanvelia.data.Step

/**
 * onStepLoaded receives null when the fetch returns a result that is not OK.
 */
interface StepView : BasePresenter<StepPresenter>{
    fun onStepLoaded(step: Step?)
}
