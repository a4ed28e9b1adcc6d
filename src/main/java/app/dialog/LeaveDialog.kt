/*
 * Centered two-button confirmation dialog that neither back nor an outside touch can cancel.
 * Chained setters store the texts and listeners, and only the show listener puts them into the
 * views, so they must be set before show(). Each button dismisses the dialog and then calls its
 * listener.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import app.util2.DeviceInfo
import com.lanvelia.R

class LeaveDialog(activity: Activity): Dialog(activity, R.style.money_sdk_leave_dialog) {

    /**
     * A null text leaves the layout's own text in place.
     */
    private var titleText: CharSequence? = null
    private var contentText: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null

    private var positiveListener: ClickListener? = null // 按钮1事件
    private var negativeListener: ClickListener? = null // 按钮2事件

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(LayoutInflater.from(activity).inflate(R.layout.money_sdk_dialog_leave, null, false))
        window?.setGravity(Gravity.CENTER)
        // Three quarters of the screen width, so a 1080 px screen gives 810 px.
        window?.attributes?.width = (DeviceInfo.getScreenWidth() * 0.75).toInt()
        setOnShowListener {
            findViewById<TextView>(R.id.button1)?.setOnClickListener {
                // Dismissing first means the listener runs after the dialog has closed.
                dismiss()
                positiveListener?.onClick(this)
            }
            findViewById<TextView>(R.id.button2)?.setOnClickListener {
                dismiss()
                negativeListener?.onClick(this)
            }
            titleText?.let { findViewById<TextView>(R.id.text1).text = it }
            contentText?.let { findViewById<TextView>(R.id.text2).text = it }
            positiveText?.let { findViewById<TextView>(R.id.button1).text = it }
            negativeText?.let { findViewById<TextView>(R.id.button2).text = it }
        }
    }

    /**
     * The string is resolved at call time and applied at the next show.
     */
    fun setContentText(@StringRes id: Int): LeaveDialog {
        this.contentText = context?.resources?.getString(id)
        return this
    }

    fun setNegativeListener(listener: ClickListener): LeaveDialog {
        this.negativeListener = listener
        return this
    }

    fun setPositiveListener(listener: ClickListener): LeaveDialog {
        this.positiveListener = listener
        return this
    }

    interface ClickListener {
        fun onClick(dialog: LeaveDialog)
    }
}
