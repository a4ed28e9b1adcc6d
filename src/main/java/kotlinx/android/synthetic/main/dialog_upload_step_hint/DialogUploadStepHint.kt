// The synthetic view properties of layout dialog_upload_step_hint (no compiler plugin builds them here).
package kotlinx.android.synthetic.main.dialog_upload_step_hint

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.module.homelibrary.R

val Dialog.closeIv get() = findViewById<ImageView>(R.id.closeIv)
val Dialog.stepNumTv get() = findViewById<TextView>(R.id.stepNumTv)
val Dialog.stepGoldTv get() = findViewById<TextView>(R.id.stepGoldTv)
val Dialog.hasUploadTv get() = findViewById<TextView>(R.id.hasUploadTv)
val Dialog.uploadStepTv get() = findViewById<TextView>(R.id.uploadStepTv)
val Dialog.hintTv get() = findViewById<TextView>(R.id.hintTv)
