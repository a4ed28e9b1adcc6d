package app.module.match.step

/**
 * Makes the step manager for the listener and hands it over through onStepManagerBound.
 */
class StepCounter(listener: StepListener) {
    init {
        listener.onStepManagerBound(StepManager(listener))
    }
}
