package core.money.steps

/** The home tab's name for the step presenter. */
typealias StepPresenterImpl = c.o.stepcount.StepPresenter
