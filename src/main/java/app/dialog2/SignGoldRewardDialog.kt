/*
 * Shows a full-screen sign-in reward dialog and, optionally, a native ad inside it. The nested
 * builder sets the reward values, and build() calls setupDialog(), which binds clicks, fills the
 * reward, multiplier, extra-reward and gold-progress views, and may start an ad load. show() then
 * puts a dim layer and a coin Lottie overlay onto the activity's decor view, plays a coin sound
 * and scales the content in. The dismissed flag and the nativeAd field are shared by dismiss() and
 * the ad callbacks, so an ad that arrives after closing is released instead of shown.
 */
package app.dialog2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.abtest.MisclickController
import app.adplacement.AdHelper
import ad.downloadapp.ui.DownloadAppAdView
import app.config.TaskUtil
import app.core.model.NativeAd
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import app.util.DensityUtil
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lanvelia.R
import com.lanvelia.data.AdInfo
import com.lanvelia.data.Task
import com.lanvelia.view.ImagePressView
import java.util.Random

/**
 * Back presses and outside touches cannot close this dialog, as init sets. Its content is inflated
 * in init, so findViewById works before show() is called.
 */
class SignGoldRewardDialog(private val activity: Activity) : Dialog(activity, R.style.money_sdk_no_dim_dialog)  {
    /**
     * Pixel width of 164dp, set in init; updateGoldProgress uses it to shift the current-gold
     * label in step with the bar's percentage.
     */
    private var progressWidth: Int
    /**
     * These overlay views belong to the activity's decor view, not to this dialog's window, so
     * they outlive the dialog unless removeOverlayViews takes them out.
     */
    var backgroundView: View? = null
    var lottieView: LottieAnimationView? = null
    var listener: OnSignGoldRewardDialogListener? = null
    var task: Task? = null
    var rewardKey: String? = null
    /**
     * The fields from here to congratulationsAmount are read when setupDialog runs; changing them
     * afterwards does not touch the views unless a show or update method is called again.
     */
    var doubleRewardVisible = false
    var adPosId: String? = null
    var autoLoadAd = false
    var doubleRewardPower = 0
    var extraReward = 0
    var rewardAmount = 0
    var congratulationsAmount = 0
    /**
     * Holds the loaded ad between its view callback and dismiss() or onFlagEvent, which release it
     * and clear this field.
     */
    var nativeAd: NativeAd? = null
    var currentGold = 0
    var adInfo: AdInfo? = null
    /**
     * The ad layout's out-action view. showNativeAd shows or hides it by the misclick check, and
     * onSimpleEvent hides it.
     */
    var adActionView: View? = null
    private val random = Random()

    /**
     * Parallel to animJsonFiles: a dialog style n selects index n-1 in both arrays, so both must
     * keep the same length and order.
     */
    private val animNames = arrayOf("dialog_ad_anim_01", "dialog_ad_anim_02", "dialog_ad_anim_03")
    private val animJsonFiles = arrayOf("dialog_ad_anim_01.json", "dialog_ad_anim_02.json", "dialog_ad_anim_03.json")

    /**
     * Nothing in this class ever changes this flag, so show() always adds the coin overlay and
     * plays the sound.
     */
    private var coinAnimEnabled = true
    /**
     * Set in dismiss() and cleared in show(). The ad view callback reads it to drop an ad that
     * arrives after the dialog has closed.
     */
    private var dismissed = false

    /**
     * Each with-method writes straight into one dialog instance. build() fills the views from
     * those values, so setters called after build() do not change what is shown.
     */
    class SignGoldRewardDialogBuilder internal constructor(activity: Activity) {
        private val dialog: SignGoldRewardDialog = SignGoldRewardDialog(activity)
        fun build(): SignGoldRewardDialog {
            return dialog.setupDialog()
        }

        fun withRewardKey(rewardKey: String?): SignGoldRewardDialogBuilder {
            dialog.rewardKey = rewardKey
            return this
        }

        fun withCurrentGold(gold: Int): SignGoldRewardDialogBuilder {
            dialog.currentGold = gold
            return this
        }

        fun withRewardAmount(amount: Int): SignGoldRewardDialogBuilder {
            dialog.rewardAmount = amount
            return this
        }

        fun withDoubleRewardPower(power: Int): SignGoldRewardDialogBuilder {
            dialog.doubleRewardPower = power
            return this
        }

        fun withCongratulationsAmount(amount: Int): SignGoldRewardDialogBuilder {
            dialog.congratulationsAmount = amount
            return this
        }

        fun withListener(listener: OnSignGoldRewardDialogListener): SignGoldRewardDialogBuilder {
            dialog.listener = listener
            return this
        }

        fun withDoubleRewardVisible(visible: Boolean): SignGoldRewardDialogBuilder {
            dialog.doubleRewardVisible = visible
            return this
        }

        fun withTask(task: Task): SignGoldRewardDialogBuilder {
            dialog.task = task
            return this
        }

        fun withAdPosId(adPosId: String?): SignGoldRewardDialogBuilder {
            dialog.adPosId = adPosId
            return this
        }

        fun withAutoLoadAd(autoLoadAd: Boolean): SignGoldRewardDialogBuilder {
            dialog.autoLoadAd = autoLoadAd
            return this
        }

        fun withExtraReward(extraReward: Int): SignGoldRewardDialogBuilder {
            dialog.extraReward = extraReward
            return this
        }

        fun withAdInfo(adInfo: AdInfo): SignGoldRewardDialogBuilder {
            dialog.adInfo = adInfo
            return this
        }
    }

    /**
     * If the platform dismiss throws, this returns before any cleanup, listener call or ad
     * release.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            return
        }
        // Set before cleanup, so that any ad callback arriving from now on releases its ad rather
        // than attaching it.
        dismissed = true
        removeOverlayViews()
        if (listener != null) {
            listener!!.onDialogClosed()
        }
        // Logged on every close path, including the continue button and cancel(), with the task
        // name as its parameter.
        StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_点击关闭", "30020", StatParam("event_info", task?.name))

        // Release native ad reference
        if (nativeAd != null) {
            nativeAd!!.release()
        }
        nativeAd = null
    }

    /**
     * Does nothing unless both adPosId and adInfo are set. The response comes back through the
     * callbacks below, and the ad is placed with showNativeAd.
     */
    fun loadNativeAd() {
        if (adPosId == null || adInfo == null) {
            return
        }
        val adSetting = AdHelper.buildAdSetting(R.layout.ad_idiom_native_answer_result, null, null, false)
        AdHelper.loadAd(activity, adPosId!!, object : DownloadAppAdView() {
            override fun onEventE(activeSource: String, ad: NativeAd?) {}
            override fun onViewEvent(activeEvent: String, adView: View?, ad: NativeAd?) {
                super.onViewEvent(activeEvent, adView, ad)
                if (adView != null) {
                    // The dialog closed while the ad was loading, so the ad is released here and
                    // never stored or shown.
                    if (dismissed) {
                        ad?.release()
                        return
                    }
                    nativeAd = ad
                    // rootView and appInfo come from the DownloadAppAdView base; an empty status
                    // becomes 0 inside showNativeAd.
                    showNativeAd(rootView!!, adPosId!!, ad, appInfo?.currentStatus)
                }
            }

            override fun onSimpleEvent(activeSource: String, ad: NativeAd?) {
                super.onSimpleEvent(activeSource, ad)
                adActionView?.visibility = View.INVISIBLE
                // Only when interactionType is 0x2 does this close the dialog. cancel() ends in
                // the overridden dismiss(), so the same cleanup and listener call run.
                if (ad?.interactionType == 0x2) {
                    this@SignGoldRewardDialog.cancel()
                }
            }

            // Drops the current ad, empties the ad container and makes the continue button
            // clickable again.
            override fun onFlagEvent(activeSource: String, result: Boolean, ad: NativeAd?) {
                if (nativeAd != null) {
                    nativeAd!!.release()
                }
                nativeAd = null
                findViewById<RelativeLayout>(R.id.ad_container)?.removeAllViews()
                findViewById<ImagePressView>(R.id.continue_btn)?.isClickable = true
            }

            override fun onEventB(activeSource: String, ad: NativeAd?) {
                StatLogger.getInstance().logEventWithParams("广告_所有广告场景广告展示成功", "30062", StatParam("event_info", adPosId))
            }

            override fun getLayoutId(): Int {
                return R.layout.ad_native_download_app
            }
        }, adSetting)
    }

    /**
     * Volume is 1 - current/(max+1). For example, music volume 10 with a maximum of 15 gives 1 -
     * 10/16 = 0.375. Without an AudioManager it is 1 - 0/1 = 1. The player releases itself when
     * playback completes.
     */
    private fun playCoinSound() {
        val mp = MediaPlayer.create(context, R.raw.money_sdk_coin_down)
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val tempVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 0f
        val streamMaxVolume = (audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0) + 1
        val volume = 1 - tempVolume / streamMaxVolume
        mp.setVolume(volume, volume)
        mp.setOnCompletionListener { it.release() }
        mp.start()
    }

    /**
     * The 2-second timer may already have removed lottieView; backgroundView stays until this
     * runs.
     */
    private fun removeOverlayViews() {
        val decor = activity.window?.decorView as ViewGroup
        if (backgroundView != null) {
            decor.removeView(backgroundView)
        }

        if (lottieView != null) {
            decor.removeView(lottieView)
        }
    }

    /**
     * A positive extra reward replaces the double-reward entry with the extra-reward entry. Zero
     * or less hides only the extra entry, leaving the double entry as updateDoubleReward set it.
     * The label text is set in both cases.
     */
    private fun updateExtraReward() {
        if (extraReward > 0) {
            var doubleLayout = findViewById<RelativeLayout>(R.id.double_reward_layout)
            doubleLayout.visibility = View.GONE
            val extraRewardLayout = findViewById<LinearLayout>(R.id.extra_reward_layout)
            extraRewardLayout.visibility = View.VISIBLE
        } else {
            var extraRewardLayout = findViewById<LinearLayout>(R.id.extra_reward_layout)
            extraRewardLayout.visibility = View.GONE
        }

        var extraRewardTv = findViewById<TextView>(R.id.extra_reward)
        extraRewardTv.setText(extraReward.toString() + "金币")
    }

    /**
     * Target is current + 10000, and percent is integer current*100/target. For example, 5000
     * gives 500000/15000 = 33, so the label is shifted by progressWidth*33/100. A value of 0 gives
     * 0.
     */
    private fun updateGoldProgress() {
        val init = currentGold
        var originGoldTv = findViewById<AppCompatTextView>(R.id.currentGoldNumTv)
        originGoldTv.setText("" + init + "金币")

        var goldMoneyTv = findViewById<AppCompatTextView>(R.id.goldMoneyTv)
        var gold = init + 10000
        goldMoneyTv.setText("" + gold + "金币")

        val percent = init * 100 / gold
        var progressbar = findViewById<ProgressBar>(R.id.goldProgressbar)
        progressbar.progress = percent

        var layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.leftMargin = progressWidth * percent / 100

        // This is the same label as originGoldTv. Its layout params are replaced with constraints
        // to the parent's start and top, plus the computed left margin.
        var totalDivider = findViewById<AppCompatTextView>(R.id.currentGoldNumTv)
        totalDivider.layoutParams = layoutParams

    }

    /**
     * If the platform show throws, this returns before logging and before adding any overlays.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            return
        }
        // Clearing the flag lets a dialog shown again after a dismiss accept ads.
        dismissed = false
        StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_展示", "30018", StatParam("event_info", task?.name))
        StatLogger.getInstance().logEventWithParams("签到_奖励弹窗_展示", "30082", StatParam("event_info", TaskUtil.getSignedDays()))
        showOverlayAndAnim()
    }

    /**
     * The double and extra entries both call onDoubleRewardClick and log the same event. The
     * continue button only dismisses.
     */
    private fun bindClickListeners() {

        // Click handlers
        val pressView = findViewById<RelativeLayout>(R.id.double_reward_layout)

        pressView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    listener!!.onDoubleRewardClick(this@SignGoldRewardDialog)
                }
                StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_点击翻倍入口", "30019", StatParam("event_info", task?.name))
            }
        })

        val extraPressView = findViewById<LinearLayout>(R.id.extra_reward_layout)

        extraPressView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    listener!!.onDoubleRewardClick(this@SignGoldRewardDialog)
                }
                StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_点击翻倍入口", "30019", StatParam("event_info", task?.name))
            }
        })

        val btnContinue = findViewById<ImagePressView>(R.id.continue_btn)
        if (btnContinue != null) {
            btnContinue.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@SignGoldRewardDialog.dismiss()
                }
            })
        }
    }

    fun showCongratulations(amount: Int) {
        val congratulationsText = findViewById<AppCompatTextView>(R.id.congratulations_get_view)
        congratulationsText.text = amount.toString()
    }

    /**
     * The dim view and the Lottie view are added on top of the activity content. Handler() uses
     * the calling thread's looper, and it removes the Lottie view after 2000 ms. The dim view
     * stays until dismiss.
     */
    private fun showOverlayAndAnim() {
        val decor = activity.window?.decorView as ViewGroup
        backgroundView = View(context)
        backgroundView!!.setBackgroundColor(Color.parseColor("#4D000000"))
        decor.addView(backgroundView)
        // Lottie overlay
        if (coinAnimEnabled) {
            lottieView = LottieAnimationView(context)
            lottieView!!.setImageAssetsFolder("coin_down_images")
            lottieView!!.setAnimation("coin_down.json")
            lottieView!!.playAnimation()
            decor.addView(lottieView)

            Handler().postDelayed(object : Runnable {
                override fun run() {
                    try {
                        decor.removeView(lottieView)
                    } catch (ignored: Throwable) {
                    }
                }
            }, 2000)
            playCoinSound()
        }
        // Content scales from 0 to 1 on both axes together, linearly, over 150 ms.
        val contentScaleX = ObjectAnimator.ofFloat(this@SignGoldRewardDialog.contentView, View.SCALE_X, *floatArrayOf(0.0f, 1.0f))
        val contentScaleY = ObjectAnimator.ofFloat(this@SignGoldRewardDialog.contentView, View.SCALE_Y, *floatArrayOf(0.0f, 1.0f))
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(contentScaleX, contentScaleY)
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.duration = 150
        animatorSet.start()
    }

    /**
     * Order matters: updateExtraReward runs after updateDoubleReward, so a positive extra reward
     * hides the double entry even when doubleRewardVisible is true.
     */
    private fun refreshRewardViews() {
        showRewardAmount(rewardAmount)
        updateDoubleReward(doubleRewardVisible, doubleRewardPower)
        updateExtraReward()
        showCongratulations(congratulationsAmount)

        // Load ad if needed
        loadAdIfEnabled()
    }

    /**
     * Hides both reward entries regardless of the current field values.
     */
    private fun hideRewardViews() {
        var doubleLayout = findViewById<RelativeLayout>(R.id.double_reward_layout)
        doubleLayout.visibility = View.GONE
        val extraRewardLayout = findViewById<LinearLayout>(R.id.extra_reward_layout)
        extraRewardLayout.visibility = View.GONE
    }

    fun showRewardAmount(amount: Int) {
        val rewardAmountView = findViewById<TextView>(R.id.reward_amount)
        if (rewardAmountView != null) {
            rewardAmountView.text = amount.toString()
        }
    }

    /**
     * Assigned only in init. addRewardAnimation reads its width to size the ad animation.
     */
    private var contentView: View
    private fun loadAdIfEnabled() {
        if (autoLoadAd) {
            loadNativeAd()
        }
    }

    /**
     * Splits adInfo.dialog_style on commas, keeps the entries isValidDialogStyle accepts without
     * duplicates, and picks one uniformly. For example, "1,2,2" with 1 and 2 valid gives [1,2],
     * each at 50%. No adInfo, empty config or no valid entry gives 0.
     */
    private fun pickDialogStyle(): Int {
        if (adInfo == null) return 0

        val config = adInfo?.dialog_style
        // 解析配置
        val weights = ArrayList<String>()
        if (!TextUtils.isEmpty(config)) {
            val parts = config!!.split(",")
            for (p in parts) {
                if (adInfo?.isValidDialogStyle(p) != true) continue
                if (!weights.contains(p)) weights.add(p)
            }
        }
        if (weights.isEmpty()) {
            return 0
        }
        val randomItem = weights[random.nextInt(weights.size)]
        return randomItem.toInt()
    }

    /**
     * Must run before show(): it wires clicks, fills the views and starts the ad load when
     * autoLoadAd is set.
     */
    fun setupDialog(): SignGoldRewardDialog {
        bindClickListeners()
        refreshRewardViews()
        return this
    }

    /**
     * Passes an activity result on to the held ad; does nothing once the ad is released.
     */
    fun notifyAdAction(activity: Activity, action: Int) {
        if (nativeAd != null) {
            nativeAd!!.dispatchActivityResult(activity, action)
        }
    }

    /**
     * Only stores the value. The progress views change when updateDoubleReward runs
     * updateGoldProgress.
     */
    fun updateCurrentGold(currentGold: Int) {
        this.currentGold = currentGold
    }

    /**
     * Also redraws the gold progress, so a currentGold set through updateCurrentGold appears here.
     */
    fun updateDoubleReward(doubleRewardVisible: Boolean, doubleRewardPower: Int?) {
        if (doubleRewardVisible) {
            val pressView = findViewById<RelativeLayout>(R.id.double_reward_layout)

            pressView?.visibility = View.VISIBLE
        } else {
            val pressView = findViewById<RelativeLayout>(R.id.double_reward_layout)

            pressView?.visibility = View.GONE
        }

        val doublePower = findViewById<TextView>(R.id.double_power)
        doublePower.setText("×$doubleRewardPower")

        updateGoldProgress()

    }


    /**
     * onDialogClosed fires from dismiss(); onDoubleRewardClick fires from both the double and the
     * extra reward entries.
     */
    interface OnSignGoldRewardDialogListener {
        fun onDialogClosed()
        fun onDoubleRewardClick(dialog: SignGoldRewardDialog)
    }

    /**
     * The misclick check uses the position id, the ad's source and the status (0 when absent). The
     * container is emptied first, so it holds only the newest ad view.
     */
    fun showNativeAd(rootView: View, adPosId: String, ad: NativeAd?, integer: Int?) {
        val toBoolean = MisclickController.isMisclick(adPosId, AdHelper.getAdSource(ad), integer ?: 0)
        findViewById<RelativeLayout>(R.id.ad_container).removeAllViews()
        findViewById<RelativeLayout>(R.id.ad_container)?.visibility = View.VISIBLE
        adActionView = rootView.findViewById<View>(R.id.native_ad_out_action)
        if (toBoolean) {
            adActionView?.visibility = View.VISIBLE
        } else {
            adActionView?.visibility = View.INVISIBLE
        }

        val lottieParent = rootView.findViewById<FrameLayout>(R.id.lottieLayout)
        if (lottieParent != null) {
            addRewardAnimation(lottieParent)
        }
        findViewById<RelativeLayout>(R.id.ad_container).addView(rootView)
    }

    // 在卡片里按当前比例添加一个随机样式的 Lottie 动画（不影响卡片比例）
    private fun addRewardAnimation(rootParent: ViewGroup?) {
        if (rootParent == null) return
        val lottie = LottieAnimationView(context)
        //scale = 698/920,O(∩_∩)O~
        val innerWidth=contentView.width*698 / 920;
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            innerWidth
        )
        lottie.scaleType = ImageView.ScaleType.CENTER_CROP
        val adDialogStyle = pickDialogStyle()
        if (adDialogStyle > 0) {
            lottie.setImageAssetsFolder(animNames[adDialogStyle - 1])
            lottie.setAnimation(animJsonFiles[adDialogStyle - 1])
            lottie.repeatCount = LottieDrawable.INFINITE
            lottie.playAnimation()
        }
        rootParent.addView(lottie, params)
    }

    /**
     * Runs after the property initializers declared above it. The window is sized to match its
     * parent on both axes, so the dialog covers the screen.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        contentView = LayoutInflater.from(activity).inflate(R.layout.sdk_dialog_sign_gold_reward, null, false)
        setContentView(contentView)
        progressWidth = DensityUtil.dip2px(activity, (328 / 2).toFloat())

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
