package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import c.o.liveduration.StatLogger
import com.lanvelia.R
import com.lanvelia.view.ImagePressView

/**
 * 激活转化 奖励弹窗
 */
class RewardDialog(private val activity: Activity): Dialog(activity, R.style.money_sdk_no_dim_dialog) {

    /**
     * Only 2, 3, 4 and 6 log a show event; other values and null log nothing.
     */
    private var rewardType: Int? = null
    private var rewardAmount: Int = 0
    /**
     * 1 selects the "v" event set, and only for types 4 and 6; 0, null and others use the other
     * set.
     */
    private var continueState: Int? = 0

    /**
     * The back key and outside touches can't close it; only the two buttons dismiss.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_activate_success_reward, null, false))
        // Fills the whole screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setWindowAnimations(R.style.dialogWindowAnimScale)
    }

    private fun bindButtons() {
        findViewById<TextView>(R.id.double_reward)?.setOnClickListener { dismiss() }
        findViewById<ImagePressView>(R.id.continue_btn)?.setOnClickListener { dismiss() }
    }

    private fun applyRewardType() {
        setRewardAmount(rewardAmount)
    }

    /**
     * Reads the fields set by the Builder, so call it after all setters; later amount changes need
     * setRewardAmount.
     */
    fun build(): RewardDialog {
        bindButtons()
        applyRewardType()
        return this
    }

    /**
     * Logs again on every show, after the window is displayed.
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


    /**
     * Writes straight to the view, so it takes effect right away once content is set.
     */
    fun setRewardAmount(amount: Int) {
        findViewById<AppCompatTextView>(R.id.reward_amount)?.text = amount.toString()
    }

    /**
     * Writes the dialog's private fields directly; call build last so the amount reaches the view.
     */
    class Builder(activity: Activity) {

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
