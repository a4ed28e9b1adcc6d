package c.o.stepcount

import app.core.base.mvp.BasePresenter
import com.lanvelia.data.Step

/**
 * showSteps receives null when the fetch returns a result that is not OK.
 */
interface StepView : BasePresenter<StepContract>{
    fun showSteps(step: Step?)
}
