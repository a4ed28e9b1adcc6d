// The synthetic view properties of layout dialog_input_invite_code (no compiler plugin builds them here).
package kotlinx.android.synthetic.main.dialog_input_invite_code

import android.app.Dialog
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.module.homelibrary.R

val Dialog.imageBg get() = findViewById<ImageView>(R.id.imageBg)
val Dialog.closeIv get() = findViewById<ImageView>(R.id.closeIv)
val Dialog.inputInviteCodeEv get() = findViewById<EditText>(R.id.inputInviteCodeEv)
val Dialog.submitInviteCodeTv get() = findViewById<TextView>(R.id.submitInviteCodeTv)
