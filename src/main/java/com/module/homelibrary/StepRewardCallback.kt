/*
 * Callback for the step-reward dialog that animates the coin total once the dialog closes. On
 * close it runs the coin animation on the random-coin view, and when that animation ends it counts
 * the displayed coin text up from the old balance to the new one. Showing, earn-more clicks and
 * video rewards do nothing.
 */
package com.module.homelibrary

import android.animation.Animator
import android.animation.ValueAnimator
import core.money.task.AdDialogHelper
import com.lanvelia.data.ReportReturn
import com.module.gamevaluelibrary.data.GameValueResult

class StepRewardCallback(
    private val reportReturn: ReportReturn,
    private val fragment: HomeStepFragment,
    result: GameValueResult,
    text: String
) : AdDialogHelper.DialogCallback {
    override fun onShow() {}

    override fun onClose() {
        // If the fragment has no random-coin view, closing the dialog triggers no animation or
        // text update.
        val view = getRandomCoinView(fragment) ?: return
        startCoinAnimation(fragment, view, object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // Detached checks here and in the update listener keep late animation callbacks
                // from touching views after the fragment is detached.
                if (fragment.isDetached) {
                    return
                }
                // The count starts at the balance before the award; for example, currentAmount 500
                // with awardAmount 50 animates from 450 to 500.
                val animator = ValueAnimator.ofInt(
                    reportReturn.currentAmount - reportReturn.awardAmount,
                    reportReturn.currentAmount
                )
                animator.setDuration(200L)
                animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        if (fragment.isDetached) {
                            return
                        }
                        val amount = animation?.getAnimatedValue() as Int
                        getCoinTextView(fragment)?.text = amount.toString()
                        // The wallet view is reloaded on every frame of the count, not only at the
                        // end.
                        getWalletView(fragment)?.load()
                    }
                })
                animator.start()
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
    }

    override fun onEarnMoreClick() {}

    override fun onVideoReward(type: Int) {}
}
