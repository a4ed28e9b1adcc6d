/*
 * Full-screen, non-cancelable reward dialog that shows an amount, with a continue button and a
 * double button. It is made either through Builder, which sets the reward type, continue state and
 * amount, or through the task constructors, which send the double button to a
 * RewardDialogListener. show() logs one stat event chosen by continue state and reward type, and
 * setAd can fill the ad container with a native ad.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import c.o.liveduration.StatLogger
import com.lanvelia.R
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import com.renrazo.ad.stragegy.AdInfo
import ads.app.client.AdAppResult
import ads.app.client.NativeAdListener
import sdk.common.AdManager
import com.lanvelia.view.ImagePressView

/**
 * 激活转化 奖励弹窗
 */
class RewardDialog(private val activity: Activity): Dialog(activity, R.style.money_sdk_no_dim_dialog) {

    /**
     * Null until Builder sets it; only 2, 3, 4 and 6 lead to a logged event in show().
     */
    private var rewardType: Int? = null
    private var rewardAmount: Int = 0
    /**
     * Starts at 0, which takes the else branch in show(); only 1 selects the other set of events.
     */
    private var continueState: Int? = 0

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_activate_success_reward, null, false))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setWindowAnimations(R.style.dialogWindowAnimScale)
    }

    /** What the older pages hear from their reward dialog. */
    interface RewardDialogListener {
        fun onDismiss()

        fun onDoubleClick()
    }

    /**
     * Read only when a button is clicked or the dialog is dismissed, so it can be set after
     * construction.
     */
    private var listener: RewardDialogListener? = null

    /**
     * The older pages' form: a task's award, with the double button when doubling is offered;
     * double asks the listener for the video and keeps the dialog, continue closes it.
     */
    constructor(activity: Activity, task: Task, report: ReportReturn, doubleEnabled: Boolean) : this(activity, task, report.awardAmount, doubleEnabled)

    /**
     * The amount is stored before build() because build paints it. build binds the double button
     * to dismiss, and the next line replaces that binding, so double only notifies the listener
     * and keeps the dialog open. Dismissals, such as from continue, reach onDismiss.
     */
    constructor(activity: Activity, task: Task, amount: Int, doubleEnabled: Boolean) : this(activity) {
        rewardAmount = amount
        build()
        findViewById<TextView>(R.id.double_reward)?.setOnClickListener { listener?.onDoubleClick() }
        setDoubleEnabled(doubleEnabled)
        setOnDismissListener { listener?.onDismiss() }
    }

    fun setListener(listener: RewardDialogListener?) {
        this.listener = listener
    }

    /**
     * Only the task's name is used, as the title.
     */
    fun setupTask(activity: Activity, task: Task) {
        findViewById<TextView>(R.id.reward_title)?.text = task.name
    }

    fun setButtonText(text: String) {
        // The content description lets accessibility services read the same label as the visible
        // text.
        findViewById<View>(R.id.continue_btn)?.contentDescription = text
        findViewById<TextView>(R.id.continue_text)?.text = text
    }

    fun setDoubleEnabled(enabled: Boolean) {
        // GONE also frees the button's space in the layout.
        findViewById<View>(R.id.double_reward)?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** While a doubling is pending the double button stays; false takes it away. */
    fun setRewardPending(pending: Boolean) = setDoubleEnabled(pending)

    /**
     * Only the shown text changes; rewardAmount keeps its earlier value, which a later build()
     * would paint again.
     */
    fun updateReward(report: ReportReturn) = setRewardAmount(report.awardAmount)

    fun updateReport(report: ReportReturn) = updateReward(report)

    /** Shows the strategy's native ad of adId below the buttons. */
    fun setAd(adInfo: AdInfo?, adId: String?) {
        // A null or empty id loads nothing.
        if (adId.isNullOrEmpty()) return
        AdManager.getInstance().loadNativeAd(activity, adId, adId, object : NativeAdListener {
            override fun onAdLoaded(result: AdAppResult) {
                val view = result.view ?: return
                // Clearing the container first makes a repeated load replace the earlier ad
                // instead of stacking it.
                findViewById<FrameLayout>(R.id.reward_ad_container)?.apply { removeAllViews(); addView(view) }
            }
        }, 1)
    }

    /**
     * Both buttons only close the dialog; the task constructors then rebind the double button.
     */
    private fun bindButtons() {
        findViewById<TextView>(R.id.double_reward)?.setOnClickListener { dismiss() }
        findViewById<ImagePressView>(R.id.continue_btn)?.setOnClickListener { dismiss() }
    }

    private fun applyRewardType() {
        setRewardAmount(rewardAmount)
    }

    fun build(): RewardDialog {
        bindButtons()
        applyRewardType()
        return this
    }

    /**
     * The event is logged after the window is shown. With continueState 1, only types 4 and 6 log.
     * Any other state, including null, logs types 2, 3, 4 and 6. For example, state 1 with type 2
     * logs nothing.
     */
    override fun show() {
        super.show()
        when (continueState) {
            1 -> {
                when (rewardType) {
                    4 -> {
                        StatLogger.getInstance().logEvent(
                            "补效果_激活奖励弹窗v_已激活状态_展示",
                            "30171"
                        )
                    }
                    6 -> {
                        StatLogger.getInstance().logEvent(
                            "补效果_次留奖励弹窗v_次留状态_展示",
                            "30172"
                        )
                    }
                }
            }

            else -> {
                when (rewardType) {
                    2 -> {
                        StatLogger.getInstance().logEvent("补效果_下载奖励弹窗_展示", "30149")
                    }
                    3 -> {
                        StatLogger.getInstance().logEvent("补效果_安装奖励弹窗_展示", "30148")
                    }
                    4 -> {
                        StatLogger.getInstance()
                            .logEvent("补效果_激活奖励弹窗_已激活状态_展示", "30146")
                    }
                    6 -> {
                        StatLogger.getInstance()
                            .logEvent("补效果_次留奖励弹窗_次留状态_展示", "30147")
                    }
                }
            }
        }
    }


    fun setRewardAmount(amount: Int) {
        findViewById<AppCompatTextView>(R.id.reward_amount)?.text = amount.toString()
    }

    class Builder(activity: Activity) {

        /**
         * The dialog exists as soon as the Builder is created; setters write its fields directly,
         * and build() returns that same instance each time.
         */
        private val dialog = RewardDialog(activity)

        fun setContinueState(continueState: Int?): Builder {
            dialog.continueState = continueState
            return this
        }

        fun setRewardType(type: Int?): Builder {
            dialog.rewardType = type
            return this
        }

        fun setRewardAmount(amount: Int): Builder {
            dialog.rewardAmount = amount
            return this
        }

        fun build(): RewardDialog {
            return dialog.build()
        }
    }
}
