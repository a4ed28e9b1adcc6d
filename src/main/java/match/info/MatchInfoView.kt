/*
 * These are the callbacks the info presenter drives: presenter registration, plus success and
 * error reporting kept separate for the summary and for the record list.
 */
package match.info

import com.app.common.mvp.BaseView
import com.module.matchlibrary.data.MatchInfoData
import com.module.matchlibrary.data.MatchRecordData

interface MatchInfoView : BaseView {

    fun showInfo(data: MatchInfoData)

    fun showRecords(data: MatchRecordData)

    fun setPresenter(presenter: MatchInfoPresenter)

    fun showInfoError()

    fun showRecordError()
}
