package core.money.task

import android.app.Activity
import android.app.Dialog
import app.config.DoubleRewardHelper
import app.dialog2.GoldRewardDialog
import app.dialog2.SignGoldRewardDialog
import com.lanvelia.data.AdInfo
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task

/**
 * Shows the coin reward dialog of a task or game award: the gold reward dialog, or the sign-in
 * one when the signed days are given. Its double (or extra) entry plays the reward video of
 * info.double_id; the doubled award then goes to the callback's onVideoReward.
 */
object AdDialogHelper {

    interface DialogCallback {
        fun onEarnMoreClick()

        fun onClose()

        /** [type] is 1 for a doubled award and 2 for an extra one. */
        fun onVideoReward(type: Int)

        fun onShow()
    }

    fun showRewardDialog(activity: Activity, task: Task, info: AdInfo, rr: ReportReturn,
                         callback: DialogCallback? = null): Dialog {
        val dialog = GoldRewardDialog.Builder(activity)
            .setTask(task)
            .setRewardTitle(task.name)
            .setRewardCoins(rr.awardAmount)
            .setMyMoney(rr.currentAmount)
            .setMultiplier(rr.power)
            .setExtraAvailable(rr.canDouble)
            .setExtraCoins(rr.amountExtra)
            .setAdInfo(info)
            .setAdPosId(info.dialog_id)
            .setLoadAdOnShow(true)
            .setListener(object : GoldRewardDialog.Listener {
                override fun onDismiss() {
                    callback?.onClose()
                }

                override fun onDoubleRewardClick(goldCoinAdDialog: GoldRewardDialog) {
                    callback?.onEarnMoreClick()
                    playDoubleVideo(activity, info, goldCoinAdDialog, if (rr.amountExtra > 0) 2 else 1, callback)
                }
            })
            .build()
        dialog.show()
        callback?.onShow()
        return dialog
    }

    fun showRewardDialog(activity: Activity, task: Task, info: AdInfo, rr: ReportReturn, signDays: Int,
                         callback: DialogCallback?): Dialog {
        val dialog = SignGoldRewardDialog.SignGoldRewardDialogBuilder(activity)
            .withTask(task)
            .withRewardAmount(rr.awardAmount)
            .withCurrentGold(rr.currentAmount)
            .withCongratulationsAmount(signDays)
            .withDoubleRewardVisible(rr.canDouble)
            .withDoubleRewardPower(rr.power)
            .withExtraReward(rr.amountExtra)
            .withAdInfo(info)
            .withAdPosId(info.dialog_id)
            .withAutoLoadAd(true)
            .withListener(object : SignGoldRewardDialog.OnSignGoldRewardDialogListener {
                override fun onDialogClosed() {
                    callback?.onClose()
                }

                override fun onDoubleRewardClick(dialog: SignGoldRewardDialog) {
                    callback?.onEarnMoreClick()
                    playDoubleVideo(activity, info, dialog, if (rr.amountExtra > 0) 2 else 1, callback)
                }
            })
            .build()
        dialog.show()
        callback?.onShow()
        return dialog
    }

    private fun playDoubleVideo(activity: Activity, info: AdInfo, dialog: Dialog, type: Int, callback: DialogCallback?) {
        DoubleRewardHelper.showDoubleAd(activity, info.double_id, object : DoubleRewardHelper.DoubleRewardResultListener {
            override fun onResult(task: Task, result: ReportResult) {
                callback?.onVideoReward(type)
                dialog.dismiss()
            }
        })
    }
}
