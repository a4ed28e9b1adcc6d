/*
 * Callbacks that ZTPresenterManager invokes from its start and finish.
 */
package app.zt

import com.app.common.mvp.BaseView

interface ZTView : BaseView {
    fun onStart()
    fun onFinish()
}
