// The synthetic view properties of layout dialog_permission (no compiler plugin builds them here).
package kotlinx.android.synthetic.main.dialog_permission

import android.app.Dialog
import android.widget.TextView
import com.lanvelia.R

val Dialog.btn_next get() = findViewById<TextView>(R.id.btn_next)
