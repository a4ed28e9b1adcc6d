/*
 * A CountDownTimer that passes the remaining milliseconds to CountdownTicker's listeners on each
 * interval, then 0 when it finishes.
 */
package app.permission.dialog

import android.os.CountDownTimer

internal class TickTimer(totalTimeInMillis: Long, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        CountdownTicker.notifyListeners(millisUntilFinished)
    }

    override fun onFinish() {
        CountdownTicker.notifyListeners(0)
    }
}
