package app.config

import android.app.Activity
import app.dialog2.GoldRewardDialog
import com.lanvelia.data.AdInfo
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task

/**
 * Builds and shows the gold reward dialog for a task's report: the coins awarded, the balance
 * after them, the ×power entry when the award can be doubled, the ad of the dialog's placement.
 */
object RewardDialogFactory {

    fun show(activity: Activity, task: Task, adInfo: AdInfo, report: ReportReturn, listener: RewardDialogListener): GoldRewardDialog {
        val dialog = GoldRewardDialog.Builder(activity)
            .setTask(task)
            .setRewardCoins(report.awardAmount)
            .setMyMoney(report.currentAmount)
            .setMultiplier(if (report.canDouble) report.power else 0)
            .setAdInfo(adInfo)
            .setAdPosId(adInfo.dialog_id)
            .setListener(object : GoldRewardDialog.Listener {
                override fun onDismiss() {}

                override fun onDoubleRewardClick(goldCoinAdDialog: GoldRewardDialog) {
                    listener.onDoubleClicked()
                }
            })
            .build()
        dialog.show()
        return dialog
    }
}
