/*
 * Handles the reward dialog's two events for PersonalFragment. Dismissing forwards the task and
 * report to the optional dismissCallback. The double button starts a double-reward ad, and its
 * result comes back through DoubleTaskFinishListener, which writes into this listener's
 * reportReturn and dialog.
 */
package com.lanvelia.main

import android.app.Activity
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import sdk.core.DismissCallback
import sdk.core.DoubleRewardHelper
import sdk.core.RewardDialog
import sdk.core.SignInStore

class DoubleDialogListener(
    val fragment: PersonalFragment,
    val doubleAds: String?,
    val task: Task,
    val reportReturn: ReportReturn,
    val dialog: RewardDialog,
    val dismissCallback: DismissCallback?
) : RewardDialog.RewardDialogListener {

    override fun onDismiss() {
        dismissCallback?.onDismiss(task = task, reported = reportReturn)
    }

    override fun onDoubleClick() {
        DoubleRewardHelper.showDoubleRewardAd(
            activity = fragment.activity as Activity,
            adUnitId = doubleAds ?: "",
            task = task,
            factor = SignInStore.getDoubleFactor(fragment.activity, task),
            listener = DoubleTaskFinishListener(this)
        )
    }
}
