/*
 * Full-screen permission notice whose only action, the next button, forwards to the callback given
 * at construction.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.module.homelibrary.R
import kotlinx.android.synthetic.main.dialog_permission.*

class PermissionDialog(context: Context, private val permissionCallback: PermissionCallback) : Dialog(context, R.style.activity_dialog_style), View.OnClickListener {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null, false)
        setContentView(view)
        setCanceledOnTouchOutside(false)
        // Fills the whole window in both directions, unlike the invite dialog's wrap-content
        // height.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        btn_next.setOnClickListener(this)
    }

    // The dialog never dismisses itself here, so the caller's next() decides whether it closes;
    // taps on other views are ignored.
    override fun onClick(v: View?) {
        when (v) {
            btn_next -> /* 点击下一步的动作 */ permissionCallback.next()
            else -> {
            }
        }
    }

    interface PermissionCallback {
        fun next()
    }
}
