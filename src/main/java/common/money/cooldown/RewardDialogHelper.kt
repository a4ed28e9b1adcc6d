package common.money.cooldown

import android.app.Activity
import android.app.Dialog
import app.dialog2.GoldRewardDialog
import app.module.dialog.RewardDialogs
import com.lanvelia.data.AdInfo
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task

/**
 * The turntable's reward dialogs: the gold dialog of a spin's award (with its double by video)
 * and of a red packet, both on RewardDialogs; continue closes them.
 */
object RewardDialogHelper {

    interface RewardListener {
        fun onShow()
        fun onReward(amount: Int)
        fun onClose()
        fun onAdClick()
    }

    fun showRewardDialog(activity: Activity, task: Task, adInfo: AdInfo, rr: ReportReturn, listener: RewardListener): GoldRewardDialog {
        rr.code = task.code
        val dialog = RewardDialogs.show(activity, adInfo, rr, true, object : RewardDialogs.Listener {
            override fun onDialogCreated(dialog: Dialog) = dialog.dismiss()
            override fun onCoinsGranted(amount: Int) = listener.onReward(amount)
            override fun onClosed() = listener.onClose()
            override fun onHidden() = listener.onAdClick()
            override fun onContinueClick() {}
        }) as GoldRewardDialog
        listener.onShow()
        return dialog
    }

    fun showRedPacketDialog(activity: Activity, task: Task, adInfo: AdInfo, rr: ReportReturn, listener: RewardListener): GoldRewardDialog =
        showRewardDialog(activity, task, adInfo, rr, listener)
}
