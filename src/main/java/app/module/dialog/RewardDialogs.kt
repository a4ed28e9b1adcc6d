package app.module.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import app.config.DoubleRewardHelper
import app.dialog2.GoldRewardDialog
import app.foreground.monitor.DoubleRewardChecker
import com.lanvelia.R
import com.lanvelia.data.AdInfo
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task

/**
 * The gold reward dialog of a game answer: the award, the balance, the double (or extra) award by
 * reward video and a continue button. A wrong answer shows the dialog with no award.
 */
object RewardDialogs {

    interface Listener {
        /** The continue button: the dialog stays up, held by the caller, until it dismisses it. */
        fun onDialogCreated(dialog: Dialog)
        fun onCoinsGranted(amount: Int)
        fun onClosed()
        fun onHidden()
        fun onContinueClick()
    }

    fun show(activity: Activity, adInfo: AdInfo, report: ReportReturn, isRight: Boolean, listener: Listener): Dialog {
        val task = Task()
        task.code = report.code
        val dialog = GoldRewardDialog.Builder(activity)
            .setTask(task)
            .setRewardCoins(report.awardAmount)
            .setMyMoney(report.currentAmount)
            .setMultiplier(report.power)
            .setExtraAvailable(isRight && DoubleRewardChecker.canDoubleReward(report, adInfo))
            .setExtraCoins(report.amountExtra)
            .setAdInfo(adInfo)
            .setAdPosId(adInfo.dialog_id)
            .setListener(object : GoldRewardDialog.Listener {
                override fun onDismiss() {
                    listener.onClosed()
                }

                override fun onDoubleRewardClick(goldCoinAdDialog: GoldRewardDialog) {
                    listener.onHidden()
                    DoubleRewardHelper.showDoubleAd(activity, adInfo.double_id ?: "",
                        object : DoubleRewardHelper.DoubleRewardResultListener {
                            override fun onResult(task: Task, result: ReportResult) {
                                goldCoinAdDialog.reportReward()
                                listener.onCoinsGranted(result.data?.awardAmount ?: 0)
                            }
                        })
                }
            })
            .build()
        if (!isRight) dialog.setRewardAmountText(activity.getString(R.string.games_idiom_wrong))
        dialog.findViewById<TextView>(R.id.default_btn).setOnClickListener {
            listener.onContinueClick()
            listener.onDialogCreated(dialog)
        }
        dialog.show()
        return dialog
    }
}
