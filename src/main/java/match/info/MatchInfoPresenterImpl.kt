/*
 * Drives the info screen by asking MatchFetcher for summary and record data. The presenter turns
 * each listener result into a show or error call on the view. The view is nullable and is cleared
 * by onDestroy. After that, late results are dropped silently. Record loads are guarded by a flag,
 * so at most one runs at a time.
 */
package match.info

import com.module.matchlibrary.data.MatchFetcher
import com.module.matchlibrary.data.MatchInfoResult
import com.module.matchlibrary.data.MatchRecordResult

class MatchInfoPresenterImpl(
    var view: MatchInfoView?
) : MatchInfoPresenter {

    // 记录列表请求进行中时忽略新的请求
    private var querying = false

    init {
        view?.setPresenter(this)
    }

    private val fetcher = MatchFetcher()

    /**
     * Clearing the view makes any pending fetcher callback fall through its null-safe view call.
     */
    override fun onDestroy() {
        view = null
    }

    override fun loadRecords(type: Int, pageNum: Int, pageSize: Int) {
        // A call made while a load is in flight is dropped, not queued. The flag is reset in both
        // onFail and onSuccess.
        if (querying) return
        querying = true
        fetcher.queryRecordList(type, pageNum, pageSize, object : MatchFetcher.OnRecordListListener{
            override fun onFail() {
                view?.showRecordError()
                querying = false
            }

            override fun onSuccess(result: MatchRecordResult) {
                // Success needs both an ok result and non-null data. Anything else is reported as
                // a record error.
                if (result.isResultOk() && result.data != null) {
                    view?.showRecords(result.data!!)
                } else {
                    view?.showRecordError()
                }
                querying = false
            }

        })

    }

    override fun loadInfo(id: Int) {
        fetcher.queryInfo(id, object : MatchFetcher.OnMatchInfoListener {
            override fun onFail() {
                view?.showInfoError()
            }

            override fun onSuccess(result: MatchInfoResult) {
                if (result.isResultOk() && result.data != null) {
                    view?.showInfo(result.data!!)
                } else {
                    view?.showInfoError()
                }
            }

        })

    }
}
