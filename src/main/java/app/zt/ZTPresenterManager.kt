/*
 * Singleton that hands a presenter to ZTController when it is first used. The presenter records
 * the attached ZTView, and start and finish forward to that view. Both calls do nothing until
 * attachView has been called.
 */
package app.zt

object ZTPresenterManager {
    private var view: ZTView? = null
    private var presenter = object : ZTPresenter {
        override fun attachView(mPresenter: ZTView) {
            view = mPresenter
        }

        override fun start() {

        }

        override fun stop() {

        }
    }

    init {
        ZTController(presenter)
    }

    fun start() {
        view?.onStart()

    }

    fun finish() {
        view?.onFinish()
    }
}
