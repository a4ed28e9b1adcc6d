package app.sign

import android.app.Dialog
import android.content.Context

/**
 * The sign-in red packet dialog that a SignDialog may hold; close() takes it away.
 */
class SignRedDialog(context: Context) : Dialog(context) {
    fun close() {
        dismiss()
    }
}
