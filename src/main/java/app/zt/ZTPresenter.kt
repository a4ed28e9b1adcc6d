package app.zt

import app.mvp.base.BasePresenter

/**
 * attachView gives ZTPresenterManager the view that start and finish are sent to.
 */
interface ZTPresenter : BasePresenter {
    fun attachView(view: ZTView)
    fun start()
    fun stop()
}
