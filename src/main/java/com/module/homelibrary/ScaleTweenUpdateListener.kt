/*
 * Animator update listener that applies each animated Float value to the view's X and Y scale
 * together, keeping the scaling uniform.
 */
package com.module.homelibrary

import android.animation.ValueAnimator
import android.view.View

class ScaleTweenUpdateListener(private val view: View) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Only Float-valued animators work with this listener, because any other value type fails
        // the cast.
        val value = animation.animatedValue as Float
        view.scaleX = value
        view.scaleY = value
    }
}
