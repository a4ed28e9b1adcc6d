/*
 * These are the callbacks the detail presenter drives: registration, showing the detail, submit
 * success keyed by request type, and error messages.
 */
package match.detail

import com.app.common.mvp.BaseView
import com.module.matchlibrary.data.MatchDetailData

interface MatchView : BaseView {

    fun showDetail(data: MatchDetailData)

    fun setPresenter(presenter: MatchPresenter)

    fun showSubmitSuccess(reqType: String)

    fun showError(msg: String?)

}
