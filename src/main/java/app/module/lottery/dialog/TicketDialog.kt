package app.module.lottery.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.module.lotteryticket.R

/**
 * The voucher page's notice: icon, text and one button, which runs its listener (if any) and
 * closes the dialog.
 */
class TicketDialog(context: Context, icon: Int, text: String, buttonText: String) :
    Dialog(context, R.style.custom_dialog) {

    private var buttonListener: View.OnClickListener? = null
    private val button: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_challenge_result, null, false)
        view.findViewById<ImageView>(R.id.image).setImageResource(icon)
        view.findViewById<TextView>(R.id.tip_text).text = text
        button = view.findViewById(R.id.confirm)
        button.text = buttonText
        button.setOnClickListener {
            buttonListener?.onClick(it)
            dismiss()
        }
        setContentView(view)
    }

    fun setOnButtonClickListener(listener: View.OnClickListener) {
        buttonListener = listener
    }

    fun setButtonEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }
}
