/*
 * On each animation frame, writes the animator's Int value into the view's end margin and
 * reassigns the params so the view lays out again. The animator must produce Int values, or the
 * cast throws.
 */
package com.lanvelia.main

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.lanvelia.view.RedPackageView

class RedPackageMarginAnimator(private val params: ViewGroup.MarginLayoutParams, private val view: RedPackageView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        params.marginEnd = (animation.animatedValue as Int)
        view.layoutParams = params
    }
}
