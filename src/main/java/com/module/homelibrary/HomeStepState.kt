package com.module.homelibrary

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import app.balance.WalletView
import app.invite.GameEventListener
import step.upload.StepUploader

/*
 * The home tab's state as its listener classes (ExchangeClickListener, RandomCoinClickListener,
 * StepRewardCallback, VideoRewardDialogCallback) read and change it.
 */

/** Today's steps from the step sensor. */
internal fun getTotalStep(fragment: HomeStepFragment): Int = fragment.sensorSteps

/** The steps shown in the header: the server's total plus the sensor's steps not yet uploaded. */
internal fun getCurrentStep(fragment: HomeStepFragment): Int = fragment.displaySteps

/** The steps the open exchange dialog offers. */
internal fun getStepsToExchange(fragment: HomeStepFragment): Int = fragment.stepsToExchange

internal fun getStepUploader(fragment: HomeStepFragment): StepUploader? = fragment.uploadStepPresenter

/** True once today's server total has reached the step cap. */
internal fun isMaxStepCount(fragment: HomeStepFragment): Boolean = fragment.serverSteps >= fragment.maxStepCount

internal fun getAdsControl(fragment: HomeStepFragment) = fragment.adsControl

internal fun getGameEventListener(fragment: HomeStepFragment): GameEventListener? = fragment.gameValuePresenter

/** The random coin tapped last; its tag is the award id. */
internal fun getRandomCoinView(fragment: HomeStepFragment): View? = fragment.clickedStarView

/** A random-coin award is being requested. */
internal fun setRandomCoinLoading(fragment: HomeStepFragment, loading: Boolean) {
    fragment.isGameRequesting = loading
}

/** Takes the tapped coin as the one the award is for, and pulses it. */
internal fun playRandomCoinAnimation(fragment: HomeStepFragment, view: View?) {
    fragment.clickedStarView = view ?: return
    val pulse = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f).setDuration(300L)
    pulse.addUpdateListener(ScaleAnimatorUpdateListener(view))
    pulse.start()
}

/** Flies a coin from [view] to the balance in the header. */
internal fun startCoinAnimation(fragment: HomeStepFragment, view: View, listener: Animator.AnimatorListener) =
    fragment.playCoinAnimation(view, listener)

internal fun getCoinTextView(fragment: HomeStepFragment): TextView? = fragment.coin_view_tv

internal fun getWalletView(fragment: HomeStepFragment): WalletView? = fragment.coinPresenter
