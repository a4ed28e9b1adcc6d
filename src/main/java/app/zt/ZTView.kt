package app.zt

import app.mvp.base.BaseView

/**
 * ZTPresenterManager.start() and finish() call these on the attached view.
 */
interface ZTView : BaseView {
    fun onStart()
    fun onFinish()
}
