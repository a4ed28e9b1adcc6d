package core.money.upload

/** The home tab's name for the step upload presenter. */
typealias UploadStepPresenterImpl = step.upload.UploadStepPresenter
