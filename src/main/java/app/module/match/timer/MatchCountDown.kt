package app.module.match.timer

import android.os.CountDownTimer

/**
 * Counts down once a second; the last tick reports 0.
 */
class MatchCountDown(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

    interface Listener {
        fun onTick(remainMs: Long)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun removeListener(listener: Listener) {
        if (this.listener === listener) {
            this.listener = null
            cancel()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        listener?.onTick(millisUntilFinished)
    }

    override fun onFinish() {
        listener?.onTick(0)
    }

    /** 5400 gives "01:30:00". */
    fun formatTime(seconds: Int): String =
        String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}
