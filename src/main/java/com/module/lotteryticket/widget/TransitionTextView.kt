package com.module.lotteryticket.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the given lines one after another, each for two seconds, round and round.
 */
class TransitionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var strings: List<String> = emptyList()
    private var index = 0
    private val next = object : Runnable {
        override fun run() {
            if (strings.isEmpty()) return
            text = strings[index % strings.size]
            index++
            postDelayed(this, 2000)
        }
    }

    fun setTextStrings(strings: List<String>) {
        this.strings = strings
        index = 0
    }

    fun startTransition() {
        removeCallbacks(next)
        next.run()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
