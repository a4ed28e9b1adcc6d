/*
 * Finishes the double-reward flow. It adds the extra award to the ReportReturn that the dialog
 * shares, refreshes the dialog and hides its double button.
 */
package com.lanvelia.main

import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import sdk.core.DoubleRewardHelper

class DoubleTaskFinishListener(private val outer: DoubleDialogListener) : DoubleRewardHelper.DoubleRewardListener {

    override fun onFinish(doubleTask: Task, rr: ReportReturn?) {
        // A null report adds zero, so an award of 50 stays 50.
        val reward = rr?.awardAmount ?: 0
        outer.reportReturn.awardAmount += reward
        outer.dialog.updateReportReturn(outer.reportReturn)
        //隐藏双倍按钮
        outer.dialog.setDoubleButtonVisible(false)
    }
}
