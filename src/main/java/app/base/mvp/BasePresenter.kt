package app.base.mvp

/**
 * The screen side of a contract: it is handed the presenter (T) it calls. Presenters call
 * attach or setPresenter; screens override setPresenter or onPresenterAttached.
 */
interface BasePresenter<T> {
    fun setPresenter(presenter: T?) = onPresenterAttached(presenter)

    fun onPresenterAttached(presenter: T?) {}

    fun attach(presenter: T) = setPresenter(presenter)
}
