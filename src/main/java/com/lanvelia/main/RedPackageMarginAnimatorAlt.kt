/*
 * On each animation frame, copies the animator's current value into the end margin and sets the
 * params back on the view so the new margin takes effect. A ValueAnimator with non-Int values
 * makes the cast fail.
 */
package com.lanvelia.main

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.lanvelia.view.RedPackageView

class RedPackageMarginAnimatorAlt(private val params: ViewGroup.MarginLayoutParams, private val view: RedPackageView) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animation: ValueAnimator) {
        params.marginEnd = (animation.animatedValue as Int)
        view.layoutParams = params
    }

}
