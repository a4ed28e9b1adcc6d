package app.base.mvp

/** Marks the presenter side of a screen's contract: what the screen calls. */
interface BaseView

/** A BaseView whose screen is told of the presenter through attach. */
interface BaseMvpView : BaseView
