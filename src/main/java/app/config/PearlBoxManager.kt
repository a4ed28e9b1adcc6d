/*
 * Counts down to a box-opening time stored in preferences and broadcasts each remaining
 * millisecond value to registered TickListeners; reaching zero marks the box openable. showDialog
 * shows a BoxDialog seeded with the last broadcast value, and its video button runs OpenBoxAction.
 * OpenBoxAction rechecks the stored time: if it has passed, the box opens through OpenCallback;
 * otherwise a WaitDialog follows the ticks until dismissed. Dialogs only get updates while
 * startCountDown's timer runs.
 */
package app.config

import android.app.Activity
import android.content.DialogInterface
import android.os.CountDownTimer
import app.value.callback.AdCloseCallback
import app.value.callback.ResultListener
import app.foreground.prefs.LocalPrefs
import app.dialog2.BoxDialog
import app.dialog2.WaitDialog
import c.o.liveduration.JsonStatLogger
import c.o.liveduration.StatLogger
import app.notification.VoucherSettings

object PearlBoxManager {

    private var listeners = HashSet<TickListener>()

    private var remainingMillis: Long = 0

    private var timer: CountDownTimer? = null

    private var dialog: BoxDialog? = null

    private var expired = false

    fun startCountDown() {
        if (timer != null) {
            timer!!.cancel()
        }

        val timeRemaining = computeRemainingMillis()
        // If the time has already passed, listeners get a single zero tick and no new timer is
        // created.
        if (timeRemaining == 0L) {
            dispatchTick(0)
            return
        }

        timer = PearlCountDownTimer(
            timeRemaining, timeRemaining,
            1000
        )
        timer!!.start()
    }

    /**
     * The total duration comes from the second argument, ticking every third; startCountDown
     * passes the remaining time as both of the first two.
     */
    private class PearlCountDownTimer(millisInFuture: Long, countDownInterval: Long, interval: Long) :
        CountDownTimer(countDownInterval, interval) {

        override fun onTick(millisUntilFinished: Long) {
            dispatchTick(millisUntilFinished)
        }

        override fun onFinish() {
            dispatchTick(0)
        }
    }

    @Synchronized
    fun addListener(listener: TickListener) {
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: TickListener) {
        listeners.remove(listener)
    }

    /**
     * Every tick, including the final zero, stores the value later read by showDialog and
     * getRemainingMillis.
     */
    private fun dispatchTick(millis: Long) {
        remainingMillis = millis
        if (millis == 0L) {
            // Zero marks the box openable and clears the flag set by markExpired.
            VoucherSettings.setBoxOpenable(true)
            expired = false
        }

        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onTick(millis)
        }
    }

    /**
     * Stored end time minus now, clamped at zero; a missing key or a failing read counts as zero.
     * Example: an end time 125000 ms ahead returns 125000.
     */
    fun computeRemainingMillis(): Long {
        val currentTime = System.currentTimeMillis()
        var endTime: Long
        try {
            endTime = LocalPrefs.getInstance().getLong(
                "key_open_box_interval", currentTime
            )
        } catch (e: Exception) {
            endTime = currentTime
        }
        val remaining = endTime - currentTime
        return if (remaining >= 0L) remaining else 0L
    }

    interface TickListener {
        fun onTick(millis: Long)
    }

    fun showDialog(
        activity: Activity, openCallback: OpenCallback?, onDismiss: DialogInterface.OnDismissListener
    ) {
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }

        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
        dialog = BoxDialog(activity)
        // Uses the last dispatched value rather than recomputing, so it shows 0 if no tick has
        // happened yet.
        dialog!!.updateCountdown(remainingMillis)
        dialog!!.setVideoClickListener(OpenBoxAction(openCallback,activity))
        dialog!!.setOnDismissListener(onDismiss)
        dialog!!.show()
    }

    fun getRemainingMillis(): Long {
        return remainingMillis
    }

    /**
     * Hours appear only when non-zero and are never wrapped: 125 gives 02:05, and 3725 gives
     * 01:02:05.
     */
    fun formatTime(second: Int): String? {
        val sec = second % 60
        val min = second / 60 % 60
        val hour = second / 3600

        var result = ""
        if (hour > 0) {
            result += if (hour < 10) "0" else ""
            result += "$hour:"
        }
        result += if (min < 10) "0" else ""
        result += "$min:"

        result += if (sec < 10) "0" else ""
        result += sec
        return result
    }

    fun isExpired(): Boolean {
        return expired
    }

    fun markExpired() {
        expired = true
    }

    fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    interface OpenCallback {
        fun onOpen(callback: AdCloseCallback)
    }

    class OpenBoxAction internal constructor(private val openCallback: OpenCallback?, private val activity: Activity) :
        ResultListener<AdCloseCallback> {
        override fun onResult(accept: AdCloseCallback) {
            // Rechecked from preferences at click time, independent of the last tick.
            if (computeRemainingMillis() == 0L) {
                //统计
                JsonStatLogger.getInstance().logEvent("task_pearl_click")
                openCallback?.onOpen(CloseCallbackWrapper(accept))
                // Set even when openCallback is null.
                VoucherSettings.setBoxOpenable(false)
            } else {
                // Not yet openable: the box dialog's close callback runs first, then a WaitDialog
                // shows the remaining time.
                accept.close()
                StatLogger.getInstance().logEvent("宝箱_不可打开的宝箱_点击打开", "30047")
                val waitDialog = WaitDialog(activity)
                waitDialog.showWaitTime(
                    formatTime(
                        (
                                computeRemainingMillis() / 1000).toInt()
                    )
                )
                val countdownListener = CountdownListener(waitDialog)
                addListener(countdownListener)
                // Removing the listener on dismiss stops later ticks from updating a dialog that
                // is gone.
                waitDialog.setOnDismissListener(DismissUnregister(countdownListener))
                waitDialog.show()
            }
        }

        private class CountdownListener(private val waitDialog: WaitDialog) :
            TickListener {
            override fun onTick(millis: Long) {
                // Ignores millis and recomputes from preferences, so the shown wait follows the
                // stored end time.
                waitDialog.showWaitTime(formatTime((computeRemainingMillis() / 1000).toInt()))
            }
        }

        private class DismissUnregister(private val countdownListener: CountdownListener) :
            DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                removeListener(countdownListener)
            }
        }

        private class CloseCallbackWrapper(private val callback: AdCloseCallback) :
            AdCloseCallback {
            override fun close() {
                callback.close()
            }
        }
    }
}
