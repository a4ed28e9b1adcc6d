/*
 * This is the contract for the detail-screen presenter: it loads the current entry by type and
 * reports user actions.
 */
package match.detail

import com.app.common.mvp.BasePresenter

interface MatchPresenter : BasePresenter {

    fun loadDetail(type: Int)

    fun submitAction(
        reqType: String,
        dbsId: String,
        dbsType: String,
        step: String,
        dbsUserId: String
    )

}
