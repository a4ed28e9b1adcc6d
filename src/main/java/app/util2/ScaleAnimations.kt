/*
 * Builds scale animations that grow a view from zero to full size or shrink it to zero. Both pivot
 * on the view's own center, at 0.5 relative to self on each axis. Duration, start delay and
 * interpolator can be overridden and default to 300 ms and 200 ms. The enter animation overshoots
 * by default and the exit animation accelerates.
 */
package app.util2

import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation

/**
 * Common scale animation presets.
 *
 * - createEnterAnimation: 0.0 -> 1.0 (from center)
 * - createExitAnimation: 1.0 -> 0.0 (to center)
 */
object ScaleAnimations {

    fun createEnterAnimation(
        duration: Long = 300L,
        startOffset: Long = 200L,
        interpolator: Interpolator = OvershootInterpolator()
    ): ScaleAnimation {
        // With the default overshoot interpolator, the view briefly passes full size before
        // settling.
        return ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            setInterpolator(interpolator)
            setDuration(duration)
            setStartOffset(startOffset)
        }
    }

    fun createExitAnimation(
        duration: Long = 300L,
        startOffset: Long = 200L,
        interpolator: Interpolator = AccelerateInterpolator()
    ): ScaleAnimation {
        return ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            setInterpolator(interpolator)
            setDuration(duration)
            setStartOffset(startOffset)
        }
    }
}
