/*
 * Applies each animated float from a ValueAnimator to the view's horizontal and vertical scale, so
 * it grows and shrinks evenly.
 */
package com.module.lotteryticket.lotteryticket

import android.animation.ValueAnimator
import android.view.View

internal class ScaleUpdateListener(private val view: View) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val scale = valueAnimator.animatedValue as Float
        view.scaleX = scale
        view.scaleY = scale
    }
}
