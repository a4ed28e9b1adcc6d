/*
 * Drives a cooldown overlay for one of three features, chosen by type. updateData takes the
 * remaining seconds and lock state, then starts a CountDownController that writes the time into
 * countDownText on each tick. While time remains and the feature is locked, primaryView and
 * secondaryView are shown. The overlay is hidden when the countdown reaches zero, when new data
 * has no time left or arrives unlocked, and after a reward video from unlockButton. Each show or
 * hide is reported through listener.onFlag.
 */
package app.config

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.router.RouteManager
import app.adplacement.AdManager
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import com.lanvelia.global.util.ActivityUtil as ActivityUtils
import app.util2.Logger
import c.o.liveduration.StatLogger
import app.ui.font.DateUtils

/**
 * 组件冷却辅助类
 */
class CoolDownHelper(
    
    /**
     * 宿主Activity
     */
    private val activity: Activity?,
    
    /**
     * 中央View
     */
    private val primaryView: View?,
    
    /**
     * 倒计时文本控件
     */
    private val countDownText: TextView?,
    
    /**
     * 组件按钮
     */
    private val unlockButton: View?,
    
    /**
     * 非组件控件
     */
    private val secondaryView: View?,
    
    /**
     * 跳转组件按钮
     */
    private val jumpButton: View?,
    
    /**
     * 已完成View
     */
    private val doneView: View?,
    
    /**
     * 当前类型
     */
    private val type: CoolDownType,
    
    /**
     * 回调
     */
    private val listener: ValueCallback
    
) : View.OnClickListener {
    
    /**
     * Suffixed with the type in init, e.g. CoolDownHelper_SCRATCH, so log lines from the three
     * helpers can be told apart.
     */
    private var tag: String = "CoolDownHelper"
    
    /**
     * Created on the first locked update that has time left, then reused; each start replaces the
     * previous timer.
     */
    private var countDown: CountDownController? = null
    
    /**
     * Holds the seconds passed to updateData, then the milliseconds each tick reports; showView
     * only tests whether it is above zero.
     */
    private var remaining = 0L
    
    /**
     * Starts locked. updateData overwrites it only when given a lock value, and the reward
     * callback clears it.
     */
    private var locked = true
    
    /**
     * Last bean passed to updateData, handed back unchanged through listener.onValue once the
     * reward video finishes.
     */
    private var data: Any? = null
    
    init {
        tag = tag + "_" + type
        // All four views get this listener, which makes the two overlay views clickable, but
        // onClick acts only on unlockButton and jumpButton.
        primaryView?.setOnClickListener(this)
        secondaryView?.setOnClickListener(this)
        unlockButton?.setOnClickListener(this)
        jumpButton?.setOnClickListener(this)
    }
    
    override fun onClick(v: View?) {
        if (v == unlockButton) {
            unlockByAd()
        } else if (v == jumpButton) {
            jumpToFeature()
        }
    }
    
    /**
     * 仍在冷却周期，使用广告立即解锁，回调结果
     */
    fun unlockByAd() {
        StatLogger.getInstance().logEvent(
            when (type) {
                CoolDownType.SCRATCH -> "刮卡_立即解锁"
                CoolDownType.IDIOM -> "猜成语_立即解锁"
                CoolDownType.TURNTABLE -> "大转盘_立即解锁"
            }, ""
        )
        // Without an activity, only the click event above is logged and no video is shown.
        if (activity != null) {
            RewardVideoManager()
                .showRewardVideo(
                    activity,
                    when (type) {
                        CoolDownType.SCRATCH -> {
                            AdPlacementKeys.resolveKey(AdScene.GUAGUAKA, AdStrategy.LENGQUE)
                        }
                        CoolDownType.IDIOM -> {
                            AdPlacementKeys.resolveKey(AdScene.CHENGYU, AdStrategy.LENGQUE)
                        }
                        CoolDownType.TURNTABLE -> {
                            AdPlacementKeys.resolveKey(AdScene.DAZHUANPAN, AdStrategy.LENGQUE)
                        }
                    },
                    object : RewardVideoManager.RewardVideoCallback {
                        override fun onRewardResult(rewarded: Boolean) {
                            Logger.info(tag, "ad callback")
                            StatLogger.getInstance().logEvent(
                                when (getType()) {
                                    CoolDownType.SCRATCH -> "刮卡_播放完视频领取次数"
                                    CoolDownType.IDIOM -> "猜成语_播放完视频领取次数"
                                    CoolDownType.TURNTABLE -> "大转盘_播放完视频领取次数"
                                }, ""
                            )
                            // Runs whether or not the video was rewarded: the helper unlocks,
                            // hides the overlay and returns data. Only a rewarded result is also
                            // forwarded to AdManager's listener. The countdown keeps running, so
                            // it calls closeView again when it reaches zero.
                            locked = false
                            closeView()
                            getListener().onValue(data)
                            if (rewarded) {
                                AdManager.getAdListener()?.onRewarded()
                            }
                        }
                    }
                )
        }
    }
    
    /**
     * 仍在冷却周期，跳转到其他功能
     */
    fun jumpToFeature() {
        StatLogger.getInstance().logEvent(
            when (type) {
                CoolDownType.SCRATCH -> "刮卡_其他功能跳转"
                CoolDownType.IDIOM -> "猜成语_其他功能跳转"
                CoolDownType.TURNTABLE -> "大转盘_其他功能跳转"
            }, ""
        )
        // SCRATCH opens the turntable screen directly. IDIOM and TURNTABLE open MainActivity with
        // mCheckIndex 2 or 1, and the flags ask Android to reuse a MainActivity already in the
        // task, clearing the screens above it.
        when (type) {
            CoolDownType.SCRATCH -> {
                RouteManager.navigate("/turntableModule/turntableModule/TurntableActivity")
            }
            CoolDownType.IDIOM -> {
                val bundle = Bundle()
                bundle.putInt("mCheckIndex", 2)
                RouteManager.navigateWithFlags(
                    "/main/main/MainActivity",
                    bundle,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }
            CoolDownType.TURNTABLE -> {
                val bundle = Bundle()
                bundle.putInt("mCheckIndex", 1)
                RouteManager.navigateWithFlags(
                    "/main/main/MainActivity",
                    bundle,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }
        }
    }
    
    /**
     * 收到最新数据，更新UI控件
     *
     * @param countDownSec 通用倒计时秒数
     * @param lockValue    锁定状态字段值
     * @param doneValue    完成状态字段值
     * @param newData      新的数据bean
     * @param showNow      是否立即显示占位视图
     */
    fun updateData(
        countDownSec: Long?,
        lockValue: Boolean?,
        doneValue: Boolean?,
        newData: Any?,
        showNow: Boolean = true
    ) {
        // Ignored entirely once the activity is no longer alive, so no field or view changes.
        if (!ActivityUtils.isAlive(activity))return
        Logger.info(tag, "data update，countDown = $countDownSec, lock = $locked")
        data = newData
        //获取锁定状态
        if (lockValue != null) {
            locked = lockValue
        }
        // With no seconds given, only data and the lock state change; visibility and the timer
        // stay as they are.
        if (countDownSec != null) {
            remaining = countDownSec
            // Example: countDownSec 90 with locked true starts a 90000 ms countdown. A value of 0,
            // a negative value or an unlocked state hides the overlay instead.
            if (remaining > 0 && locked) {
                if (countDown == null) {
                    countDown = CountDownController()
                }
                //完成状态布尔值
                if (doneValue != null) {
                    // A null doneValue leaves unlockButton and doneView as they were; true swaps
                    // the unlock button for the done view.
                    if (doneValue) {
                        unlockButton?.visibility = View.GONE
                        doneView?.visibility = View.VISIBLE
                    } else {
                        unlockButton?.visibility = View.VISIBLE
                        doneView?.visibility = View.GONE
                    }
                }
                // Calling start again cancels the previous timer, so each update restarts the
                // countdown from the new value.
                countDown?.start(remaining * 1000, object : CountDownController.CountDownListener{
                    override fun onTick(millis: Long) {
                        if (!ActivityUtils.isAlive(getActivity()))return
                        remaining = millis
                        // Integer division passes whole seconds, e.g. a tick of 89500 ms gives 89.
                        // The final zero tick from onFinish hides the overlay.
                        getCountDownText()?.text = DateUtils.formatDuration(remaining / 1000)
                        if (remaining <= 0) {
                            Logger.info(
                                tag,
                                "count down end，currentL = $remaining"
                            )
                            closeView()
                        }
                    }
                })
                // With showNow false, the timer still runs but the overlay stays hidden until
                // showView is called.
                if (showNow) {
                    showView()
                }
            } else {
                closeView()
            }
        }
    }
    
    /**
     * 显示占位视图
     */
    fun showView() {
        Logger.info(tag, "show view，currentL = $remaining, lock = $locked")
        // Does nothing unless time remains and the feature is locked, so a caller can invoke it
        // after an update made with showNow false.
        if (remaining > 0 && locked) {
            primaryView?.visibility = View.VISIBLE
            secondaryView?.visibility = View.VISIBLE
            listener.onFlag(true)
        }
    }
    
    /**
     * 关闭占位视图
     */
    private fun closeView() {
        Logger.info(tag, "view close")
        primaryView?.visibility = View.GONE
        secondaryView?.visibility = View.GONE
        listener.onFlag(false)
    }
    
    fun getActivity(): Activity? {
        return activity
    }
    
    fun getType(): CoolDownType {
        return type
    }
    
    fun getListener(): ValueCallback {
        return listener
    }
    
    fun getCountDownText(): TextView? {
        return countDownText
    }
}
