package com.module.scratchlibrary

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The layer the claimed coins fly over: coins rise from the bottom centre to the top and vanish.
 */
class CoinFlyFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun flyCoins(count: Int = 8) {
        val size = (24 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val coin = ImageView(context)
            coin.setImageResource(R.drawable.ic_scratch_coin)
            addView(coin, LayoutParams(size, size))
            coin.x = (width - size) / 2f + (i - count / 2) * size / 2f
            coin.y = (height - size).toFloat()
            coin.animate().y(0f).alpha(0f).setStartDelay(i * 60L).setDuration(FLY_MILLIS)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(coin)
                    }
                })
        }
    }

    companion object {
        private const val FLY_MILLIS = 800L
    }
}
