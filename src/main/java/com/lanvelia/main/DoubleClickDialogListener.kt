/*
 * Bridges a reward dialog's events to the money fragment's flow. When the dialog is dismissed, the
 * optional DismissCallback receives the task and the report given at construction. On a double
 * tap, the helper runs the double-reward ad for the fragment's activity. It then adds the extra
 * award to that same report in place, rebinds the dialog to it and turns doubling off. A missing
 * ad id is passed as an empty string, and a null extra report adds 0.
 */
package com.lanvelia.main

import android.app.Activity
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import common.core.DismissCallback
import common.core.DoubleRewardHelper
import common.core.RewardDialog
import common.core.SignInStore

class DoubleClickDialogListener(private val fragment: MoneyFragment,private val adId: String?,private val task: Task,private val reported: ReportReturn,private val dialog: RewardDialog,private val listener: DismissCallback?) : RewardDialog.RewardDialogListener {

    override fun onDismiss() {
        listener?.onDismiss(task, reported)
    }

    override fun onDoubleClick() {
        DoubleRewardHelper.instance.showDoubleReward(fragment.activity as Activity, adId?:"", this.task, SignInStore.instance.getDoubleRewardInfo(fragment.activity, this.task), object : DoubleRewardHelper.DoubleRewardListener {
            override fun onFinish(task: Task, reported: ReportReturn?) {
                this@DoubleClickDialogListener.reported.awardAmount += reported?.awardAmount?:0
                this@DoubleClickDialogListener.dialog.bindReport(this@DoubleClickDialogListener.reported)
                dialog.setDoubleEnabled(false)
            }
        })
    }

}
