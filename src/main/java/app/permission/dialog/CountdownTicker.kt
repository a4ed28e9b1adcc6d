/*
 * Keeps one shared countdown: startTimer cancels any running timer and starts a TickTimer, whose
 * ticks and finish feed notifyListeners, which calls every registered TickListener with the
 * remaining milliseconds.
 */
package app.permission.dialog

import android.os.CountDownTimer

object CountdownTicker {
    private var timer: CountDownTimer? = null

    interface TickListener {
        fun onTick(time: Long)
    }

    private val listeners = HashSet<TickListener>()

    @Synchronized
    fun addListener(listener: TickListener) {
        listeners += listener
    }

    @Synchronized
    fun removeListener(listener: TickListener) {
        listeners -= listener
    }

    fun startTimer(time: Long) {
        timer?.cancel()
        // A zero duration starts no timer and reports 0 at once.
        if (time == 0L) {
            notifyListeners(0)
            return
        }
        timer = TickTimer(time, time, 1000)
        timer?.start()
    }

    fun stopTimer() {
        timer?.cancel()
    }

    fun notifyListeners(time: Long) {
        listeners.forEach { it.onTick(time) }
    }
}
