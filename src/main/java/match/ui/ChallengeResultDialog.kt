/*
 * A custom-styled dialog that shows an icon, a message and a single button, all fixed at
 * construction. The button forwards clicks to a listener that can be set later. The dialog never
 * closes itself on click. Whoever sets the listener decides whether to dismiss.
 */
package match.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.module.matchlibrary.R

class ChallengeResultDialog(
    context: Context,
    icon: Int,
    tipText: String,
    buttonText: String
) : Dialog(context, R.style.custom_dialog) {

    private var confirmListener: View.OnClickListener? = null

    init {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_challenge_result, null, false)
        dialogView.findViewById<ImageView>(R.id.image).setImageResource(icon)
        dialogView.findViewById<TextView>(R.id.tip_text).text = tipText
        dialogView.findViewById<TextView>(R.id.confirm).text = buttonText
        // The listener is read at click time, so setConfirmListener can be called after
        // construction. With no listener set, the click does nothing.
        dialogView.findViewById<TextView>(R.id.confirm).setOnClickListener {
            confirmListener?.onClick(it)
        }
        setContentView(dialogView)
    }

    fun setConfirmListener(listener: View.OnClickListener) {
        confirmListener = listener
    }
}
