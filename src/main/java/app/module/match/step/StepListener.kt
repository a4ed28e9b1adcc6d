package app.module.match.step

import com.lanvelia.data.Step

interface StepListener {
    fun onStepChanged(step: Step)

    fun onStepManagerBound(stepManager: StepManager)
}
