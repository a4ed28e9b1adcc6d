/*
 * Wraps one CountDownTimer that ticks every second and reports each remaining millisecond count
 * through a single listener, including a final zero from onFinish. start replaces any running
 * timer, and stop detaches the listener before cancelling.
 */
package app.config

import android.os.CountDownTimer

/**
 * 统一倒计时管理类
 */
class CountDownController {
    
    private var remainingMillis: Long = 0
    private var countDown: CountDownTimer? = null
    private var listener: CountDownListener? = null
    
    /**
     * 开启倒计时
     */
    fun start(countDownMillis: Long, listener: CountDownListener) {
        this.listener = listener
        countDown?.cancel()
        // A zero duration starts no timer and never calls the listener.
        if (countDownMillis == 0L) {
            remainingMillis = 0
        } else {
            countDown = object : CountDownTimer(countDownMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    remainingMillis = millisUntilFinished
                    this@CountDownController.listener?.onTick(remainingMillis)
                }
                
                override fun onFinish() {
                    remainingMillis = 0
                    this@CountDownController.listener?.onTick(remainingMillis)
                }
            }
            countDown?.start()
        }
    }
    
    /**
     * 停止倒计时
     */
    fun stop(){
        // Cleared first so that a tick already queued finds no listener.
        listener = null
        countDown?.cancel()
    }
    
    interface CountDownListener{
        fun onTick(millis: Long)
    }
}
