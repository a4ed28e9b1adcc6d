package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar

/**
 * A spinner shown while an ad loads. It closes itself after the longest wait set, if nothing
 * dismissed it before.
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {

    private var maxDuration = 10000
    private val handler = Handler(Looper.getMainLooper())

    init {
        setCancelable(false)
        setContentView(ProgressBar(activity))
    }

    fun setMaxDuration(millis: Int) {
        maxDuration = millis
    }

    fun setTimeout(millis: Int) = setMaxDuration(millis)

    override fun show() {
        super.show()
        handler.postDelayed({ if (isShowing) dismiss() }, maxDuration.toLong())
    }

    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
