package app.module.base.util

import android.os.CountDownTimer

/**
 * Counts down once a second and tells each listener the millis left; the last tick reports 0.
 */
class CountDownHelper(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

    interface CountDownListener {
        fun onCountDownTick(mills: Long)
    }

    private val listeners = ArrayList<CountDownListener>()

    fun addListener(listener: CountDownListener) {
        listeners.add(listener)
    }

    /** The timer stops when its last listener leaves. */
    fun removeListener(listener: CountDownListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) cancel()
    }

    override fun onTick(millisUntilFinished: Long) {
        listeners.toList().forEach { it.onCountDownTick(millisUntilFinished) }
    }

    override fun onFinish() {
        listeners.toList().forEach { it.onCountDownTick(0) }
    }

    /** 3600 gives "01:00:00". */
    fun formatTime(seconds: Int): String =
        String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}
