/*
 * Singleton that drives sign-in settlement through a game-value presenter. settleHighSign and
 * settleNormalSign store a finish callback and start the sign-in game codes. The anonymous
 * GameValueViewBase from the first init routes loaded results to SignPresenter, starts a
 * TimerScheduler countdown for other codes, and runs stored callbacks on action failure. When that
 * countdown ends, both codes are refreshed. A main-looper Handler from the second init decrements
 * countdown once per message.
 */
package app.sign

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.invite.GameCodes
import app.invite.GameEventListener
import app.invite.GameValueViewBase
import app.util2.Logger
import com.module.gamevaluelibrary.data.GameValueResult

/**
 * Des: 签到任务管理
 */
class SignTaskManager {

    interface SignStateCallback

    interface SignFinishCallback {
        fun onFinish()
    }

    private var signPresenter: SignStateCallback? = null
    private var gamePresenter: GameEventListener? = null
    private var signHelper: SignPresenter? = null
    /**
     * Each settle call clears all three before storing its own, so an earlier caller's callback is
     * dropped without running.
     */
    private var finishDialog: SignFinishCallback? = null
    private var pendingDialog: SignFinishCallback? = null
    private var normalDialog: SignFinishCallback? = null
    val tag = SignTaskManager::class.java.simpleName
    var countdown = 0

    fun clearCallbacks() {
        finishDialog = null
        pendingDialog = null
        normalDialog = null
    }


    fun settleHighSign(d: SignFinishCallback) {
        clearCallbacks()
        finishDialog = d
        Logger.d(tag, "结算高级签到")
        gamePresenter?.onGameStart(GameCodes.highSignin)
    }

    fun settleNormalSign(d: SignFinishCallback) {
        clearCallbacks()
        // The wrapper clears normalDialog after running d, so a later failure does not call d
        // again.
        normalDialog = object : SignFinishCallback {
            override fun onFinish() {
                d.onFinish()
                normalDialog = null
            }
        }
        Logger.d(tag, "普通+高级签到结算")
        // highSignin is started before highSigninNormal; both calls are skipped while
        // gamePresenter is null.
        gamePresenter?.onGameStart(GameCodes.highSignin)
        gamePresenter?.onGameStart(GameCodes.highSigninNormal)
    }

    init {
        // Kotlin runs initializers in declaration order, so countdownTimer, declared below, is
        // still unassigned while this object is constructed and must only be read from callbacks
        // that run afterwards.
        object : GameValueViewBase() {
            override fun attach(mPresenter: GameEventListener?) {
                // gamePresenter is assigned only here, so settle and refresh calls do nothing
                // until attach has run.
                gamePresenter = mPresenter
            }

            override fun onLoadSucceeded(gameCode: String?, gameValueResult: GameValueResult?) {
                when (gameCode) {
                    GameCodes.highSignin -> signHelper?.handleSignInResult(
                        gameValueResult?.data?.extensions?.gameHighSignin
                    )
                    GameCodes.highSigninNormal -> signHelper?.handleSignInReward(
                        gameValueResult?.data?.extensions?.gameHighSignin__Normal
                    )
                    else -> {
                        // When signPresenter is set, signHelper must be set too, since !! throws
                        // otherwise.
                        if (signPresenter != null) {
                            signHelper!!.isSignedIn()
                        } else {
                            // The value is multiplied by 1000 before start, e.g. 90 becomes 90000;
                            // a null anywhere in the chain throws.
                            val countdown = gameValueResult?.data?.nextCountdown!!
                            TimerScheduler.instance
                                .start((1000L) * countdown, countdownTimer)
                            Logger.i(tag, "GameFinishSuccess: gameCode = $gameCode")
                        }
                    }
                }
            }

            override fun onActionFailed(type: String?) {
                super.onActionFailed(type)
                Logger.e(tag, "onGameFinishFailure: $type")
                // Each stored callback runs once and is cleared; normalDialog clears itself
                // through its wrapper.
                pendingDialog?.let {
                    it.onFinish()
                    pendingDialog = null
                }
                finishDialog?.let {
                    it.onFinish()
                    finishDialog = null
                }
                normalDialog?.let {
                    it.onFinish()
                }
            }

            override fun onTaskFailed(type: String?) {
                super.onTaskFailed(type)
                Logger.e(tag, "onGameStartFailure: $type")
            }

            override fun onGameValueLoaded(gameCode: String?, gameValueResult: GameValueResult?) {
                // Same routing as onLoadSucceeded, without the log on the countdown path.
                when (gameCode) {
                    GameCodes.highSignin -> signHelper?.handleSignInResult(
                        gameValueResult?.data?.extensions?.gameHighSignin
                    )
                    GameCodes.highSigninNormal -> signHelper?.handleSignInReward(
                        gameValueResult?.data?.extensions?.gameHighSignin__Normal
                    )
                    else -> {
                        if (signPresenter != null) {
                            signHelper!!.isSignedIn()
                        } else {
                            val countdown = gameValueResult?.data?.nextCountdown!!
                            TimerScheduler.instance.start((1000L) * countdown, countdownTimer)
                        }
                    }
                }
            }
        }
    }

    private val countdownTimer = object : TimerScheduler.Callback() {
        override fun onTick(remainTime: Long) {
            // Refreshes only once the remaining time is zero or less; earlier ticks are ignored.
            if (remainTime <= 0) {
                gamePresenter?.refreshGameValue(GameCodes.highSignin)
                gamePresenter?.refreshGameValue(GameCodes.highSigninNormal)
            }
        }
    }

    init {
        // Per-second countdown ticker on the main thread
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                countdown--
                signHelper?.isSignedIn()
                // Reschedules while countdown is zero or more: starting from 3, messages leave 2,
                // 1, 0, then -1 and stop.
                if (countdown >= 0) {
                    sendEmptyMessageDelayed(0, 1000)
                }
            }
        }
    }


    companion object {
        /**
         * Created on first access; SYNCHRONIZED makes concurrent first calls share one instance.
         */
        val instance: SignTaskManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SignTaskManager()
        }
    }
}
