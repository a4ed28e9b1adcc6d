// The synthetic view properties of layout dialog_privacy (no compiler plugin builds them here).
package kotlinx.android.synthetic.main.dialog_privacy

import android.app.Dialog
import android.widget.TextView
import com.lanvelia.R

val Dialog.btn_disagree get() = findViewById<TextView>(R.id.btn_disagree)
val Dialog.btn_agree get() = findViewById<TextView>(R.id.btn_agree)
val Dialog.serviceBtn get() = findViewById<TextView>(R.id.serviceBtn)
val Dialog.privacyBtn get() = findViewById<TextView>(R.id.privacyBtn)
