/*
 * This is the contract for the info screen: load the summary, load paged records, and release the
 * view.
 */
package match.info

import com.app.common.mvp.BasePresenter

interface MatchInfoPresenter : BasePresenter {

    fun loadInfo(id: Int)

    fun loadRecords(type: Int, pageNum: Int, pageSize: Int)

    fun onDestroy()

}
