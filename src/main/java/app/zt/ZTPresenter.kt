/*
 * Presenter contract that accepts a ZTView and exposes start and stop.
 */
package app.zt

import com.app.common.mvp.BasePresenter

interface ZTPresenter : BasePresenter {
    fun attachView(view: ZTView)
    fun start()
    fun stop()
}
