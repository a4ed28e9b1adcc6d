/*
 * Shows a step count, its money value and the already-exchanged steps, all fixed at construction.
 * Its upload button dismisses and then hands the clicked view to a listener set via setListener.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.module.homelibrary.R
import kotlinx.android.synthetic.main.dialog_upload_step_hint.*

/**
 * 上报步数
 */
class UploadStepDialog(context: Context, stepNum:Int, uploadedSteps:Int) : Dialog(context, R.style.custom_dialog) {

    private var listener: View.OnClickListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_upload_step_hint, null, false)
        setContentView(view)
        // Values are formatted once here, and no setter updates them. For 2500 steps the value
        // line reads =0.25元.
        stepNumTv.text = stepNum.toString()+"步"
        // 步数按 10000 步折算为 1 元显示
        stepGoldTv.text = String.format("=%.2f元",stepNum*1.0f/10000)
        hasUploadTv.text = "已兑换步数："+uploadedSteps+" 步"
        uploadStepTv.setOnClickListener {
            dismiss()
            listener?.onClick(it)
        }

        closeIv.setOnClickListener {
            dismiss()
        }
    }

    fun setListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    fun setHintVisible(visible:Boolean) {
        if (visible) {
            hintTv.visibility = View.VISIBLE
        }else{
            // INVISIBLE keeps the hint's space, so the layout does not shift.
            hintTv.visibility = View.INVISIBLE

        }
    }

}
