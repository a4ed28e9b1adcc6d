/*
 * A custom-styled sign-up confirmation dialog whose receive button closes it. showDetails fills in
 * the title and four info lines after construction.
 */
package match.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.module.matchlibrary.R

class SignUpSuccessDialog(context: Context) : Dialog(context, R.style.custom_dialog) {

    init {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_sign_up_success, null, false)
        setContentView(dialogView)
        // Dialog.findViewById searches the content view, so it only works after setContentView.
        // That is why setContentView comes first.
        findViewById<TextView>(R.id.receive).setOnClickListener {
            dismiss()
        }
    }

    /**
     * This overwrites all five labels each time it is called. It can be called before or after
     * show().
     */
    fun showDetails(titleText: String, oneText: String, twoText: String, threeText: String, fourText: String) {
        findViewById<TextView>(R.id.title).text = titleText
        findViewById<TextView>(R.id.date_info_one).text = oneText
        findViewById<TextView>(R.id.date_info_tow).text = twoText
        findViewById<TextView>(R.id.date_info_three).text = threeText
        findViewById<TextView>(R.id.date_info_four).text = fourText
    }
}
