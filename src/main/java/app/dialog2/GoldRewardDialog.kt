/*
 * Shows a full-screen popup announcing the coins just earned. It can also offer a doubling or
 * extra-coin entry and a native ad, and it reveals a close button after a short countdown. A
 * Builder fills the private fields, and its build calls setup, which binds the click handlers and
 * renders the texts and entries from those fields, so every setter has to run before build. show
 * logs the impression, plays a coin sound and starts a main-thread countdown. dismiss marks the
 * dialog closed, tells the Listener and releases the ad, and ad callbacks check that mark so a
 * late ad is released instead of rendered.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.adplacement.AdHelper
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.abtest.MisclickController
import ad.downloadapp.ui.DownloadAppAdView

import app.core.model.NativeAd
import c.o.liveduration.JsonStatLogger
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import app.util.DensityUtil

import com.lanvelia.R
import com.lanvelia.data.AdInfo
import com.lanvelia.data.Task

import java.util.Random

/**
 * The dialog ignores back presses and outside touches, so the shown code closes it only through
 * the close button, the default button or an ad callback that cancels it.
 */
class GoldRewardDialog(private val activity: Activity) : Dialog(activity, R.style.money_sdk_no_dim_dialog) {

    /**
     * Base coin amount; reportReward multiplies it for rewardType 1 or adds extraCoins to it for
     * rewardType 2.
     */
    private var rewardCoins: Int = 0
    private var rewardTitle: String? = null//奖励标题
    /**
     * Balance rendered as coins and as yuan at 10000 coins per yuan by both showDoubleReward and
     * showMyMoney.
     */
    private var myMoney: Int = 0
    private var multiplier: Int = 0
    /**
     * Shows the doubling entry and, when extraCoins is zero, makes rewardType 1.
     */
    private var extraAvailable = false
    private var extraCoins: Int = 0
    private var nativeAd: NativeAd? = null
    /**
     * Set by dismiss and cleared by show; onViewEvent checks it so an ad that finishes loading
     * after the dialog closed is released rather than attached.
     */
    private var dismissed = false
    private var task: Task? = null
    private var adInfo: AdInfo? = null
    private var adPosId: String? = null
    private val random = Random()

    /**
     * The ad's native_ad_out_action view, kept after renderAd so that onSimpleEvent can hide it
     * later.
     */
    private var adActionView: View? = null

    private var playSoundOnShow: Boolean = true
    private var loadAdOnShow: Boolean = false
    private var listener: Listener? = null
    /**
     * 1翻倍，2补充
     */
    private var rewardType: Int = 0
    /**
     * 1 刮刮卡
     * 3 大转盘
     */
    private var source = -1

    /**
     * Root of the inflated layout; addLottieAnimation sizes the animation from its width.
     */
    private var contentView: View

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        contentView = LayoutInflater.from(activity).inflate(R.layout.sdk_dialog_gold_reward, null, false)
        setContentView(contentView)
        DensityUtil.dp2px(activity, 164f)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window!!.setWindowAnimations(R.style.dialogWindowAnimScale)
        // Posted so it runs after layout, when the countdown text has real dimensions to compare.
        findViewById<TextView>(R.id.count_down).post(object : Runnable {
            override fun run() {
                // Takes the larger edge so the counter becomes square, e.g. 40x32 px becomes
                // 40x40.
                val maxEdge = if (findViewById<TextView>(R.id.count_down).width > findViewById<TextView>(R.id.count_down).height) {
                    findViewById<TextView>(R.id.count_down).width
                } else {
                    findViewById<TextView>(R.id.count_down).height
                }
                findViewById<TextView>(R.id.count_down).height = maxEdge
                findViewById<TextView>(R.id.count_down).width = maxEdge
                val closeBtn = findViewById<ImageView>(R.id.close_btn)
                val params = closeBtn.layoutParams
                // The close button gets the same square size, so when the countdown handler swaps
                // the two views the button fills the spot the counter held.
                params.width = maxEdge
                params.height = maxEdge
                findViewById<ImageView>(R.id.close_btn).setBackgroundResource(R.drawable.ic_reward_dialog_close)
                closeBtn.layoutParams = params
            }
        })
    }

    /**
     * Every close path runs through here, including the close and default buttons and a cancel
     * from an ad callback. Releasing and nulling the ad afterwards makes later showAd or
     * onActivityResult calls do nothing.
     */
    override fun dismiss() {
        super.dismiss()
        dismissed = true
        listener?.onDismiss()
        nativeAd?.release()
        nativeAd = null
        StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_点击关闭", "30020", StatParam("event_info", task?.name))
    }

    /**
     * Both the doubling and the extra-reward layouts call the same listener method; the logged
     * type, set earlier by updateExtraRewardUi, tells the two apart.
     */
    private fun bindClickListeners() {
        findViewById<ConstraintLayout>(R.id.double_reward_layout)?.setOnClickListener {
            listener?.onDoubleRewardClick(this@GoldRewardDialog)
            StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_点击翻倍入口", "30019", StatParam("event_info", task?.name))
            StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_点击奖励翻倍/额外奖励按钮", "30197", StatParam("source", source), StatParam("type", rewardType))
        }

        findViewById<LinearLayout>(R.id.extra_reward_layout).setOnClickListener {
            listener?.onDoubleRewardClick(this@GoldRewardDialog)
            StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_点击翻倍入口", "30019", StatParam("event_info", task?.name))
            StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_点击奖励翻倍/额外奖励按钮", "30197", StatParam("source", source), StatParam("type", rewardType))
        }
        //点击关闭
        findViewById<ImageView>(R.id.close_btn)?.setOnClickListener {
            // dismiss logs its own close event first, and the close-button event is logged after
            // it.
            dismiss()
            StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_关闭弹窗", "30198", StatParam("source", source), StatParam("type", rewardType))
        }

        // The default button closes the dialog without the extra close-button event.
        findViewById<TextView>(R.id.default_btn)?.setOnClickListener {
            dismiss()
        }
    }

    private fun loadAd() {
        // Both the placement id and the ad config are required; if either is missing no ad is
        // requested.
        if (adPosId == null || adInfo == null) {
            return
        }

        val adSettings = AdHelper.instance.buildAdSetting(R.layout.ad_idiom_native_answer_result, null, null, false)

        AdHelper.instance.loadAd(activity, adPosId!!, object : DownloadAppAdView() {
            override fun getLayoutId(): Int {
                return R.layout.ad_native_download_app
            }

            override fun onEventB(s: String?, nativeAd: NativeAd?) {
                //30062	广告_所有广告场景广告展示成功
                StatLogger.getInstance().logEventWithParams("广告_所有广告场景广告展示成功", "30062", StatParam("event_info", adPosId))
            }

            override fun onViewEvent(s: String, view: View?, nativeAd: NativeAd?) {
                super.onViewEvent(s, view, nativeAd)

                // Only a callback that carries a view renders anything, and if the dialog has
                // already closed the ad is released on the spot.
                if (view != null) {
                    if (dismissed) {
                        nativeAd?.release()
                        return
                    }
                    this@GoldRewardDialog.nativeAd = nativeAd
                    renderAd(rootView!!, adPosId!!, nativeAd, appInfo?.currentStatus)
                }
            }

            override fun onEventD(s: String?, nativeAd: NativeAd?) {
            }

            override fun onFlagEvent(s: String, b: Boolean, nativeAd: NativeAd?) {
                super.onFlagEvent(s, b, nativeAd)

                // On this event the held ad is released, its view is cleared from the container
                // and the close button is made clickable again.
                this@GoldRewardDialog.nativeAd?.release()
                this@GoldRewardDialog.nativeAd = null

                findViewById<RelativeLayout>(R.id.ad_container)?.removeAllViews()

                findViewById<ImageView>(R.id.close_btn)?.isClickable = true
            }

            override fun onSimpleEvent(s: String, nativeAd: NativeAd?) {
                super.onSimpleEvent(s, nativeAd)
                // The out-action view is hidden, and for an ad whose interaction type is 2 the
                // whole dialog is cancelled, which on an Android Dialog also dismisses it.
                this@GoldRewardDialog.adActionView?.visibility = View.INVISIBLE
                when (nativeAd?.interactionType) {
                    2 -> this@GoldRewardDialog.cancel()
                }
            }
        }, adSettings)
    }

    /**
     * Hides both entries, then logs the final value. With 100 coins and multiplier 2, type 1 logs
     * 200; with 100 coins plus 50 extra, type 2 logs 150. Nothing is logged while rewardType is
     * still 0.
     */
    fun reportReward() {
        hideDoubleRewardViews()
        when (rewardType) {
            1 -> StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_翻倍/额外奖励情况", "30199", StatParam("source", source), StatParam("type", rewardType), StatParam("reward_value", rewardCoins * multiplier))
            2 -> StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_翻倍/额外奖励情况", "30199", StatParam("source", source), StatParam("type", rewardType), StatParam("reward_value", rewardCoins + extraCoins))
        }
    }

    private fun playCoinSound() {
        val player = MediaPlayer.create(context, R.raw.money_sdk_coin_down)
        val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Plays softer as the system music volume rises: stream 7 of max 15 gives 1 - 7/16 =
        // 0.5625, and stream 0 gives 1.0. Without an AudioManager both reads fall back to 0, so
        // the volume is 1.0. The +1 keeps the divisor above zero.
        val volume = 1f - (am?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0).toFloat() /
                ((am?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0) + 1).toFloat()
        player.setVolume(volume, volume)
        // The player releases itself once the clip ends.
        player.setOnCompletionListener { it.release() }
        player.start()
    }

    /**
     * onDoubleRewardClick receives the dialog itself, on which reportReward and
     * setRewardAmountText can then be called.
     */
    interface Listener {
        fun onDismiss()
        fun onDoubleRewardClick(goldCoinAdDialog: GoldRewardDialog)
    }

    /**
     * The Builder holds one dialog, created up front, and its setters write fields directly.
     * Values set after build never reach the views, and calling build twice binds and renders the
     * same dialog again.
     */
    class Builder(activity: Activity) {
        private val dialog = GoldRewardDialog(activity)
        fun setRewardTitle(rewardTitle: String?): Builder {
            this.dialog.rewardTitle = rewardTitle
            return this
        }

        fun setRewardCoins(rewardCoins: Int): Builder {
            this.dialog.rewardCoins = rewardCoins
            return this
        }

        fun setMultiplier(multiplier: Int): Builder {
            this.dialog.multiplier = multiplier
            return this
        }

        fun setMyMoney(myMoney: Int): Builder {
            this.dialog.myMoney = myMoney
            return this
        }

        fun setListener(onNormalGoldRewardDialogListener: Listener): Builder {
            dialog.listener = onNormalGoldRewardDialogListener
            return this
        }

        fun setTask(task: Task): Builder {
            dialog.task = task
            return this
        }

        fun setExtraAvailable(mExtraAvailable: Boolean): Builder {
            dialog.extraAvailable = mExtraAvailable
            return this
        }

        fun setExtraCoins(mExtraCoins: Int): Builder {
            dialog.extraCoins = mExtraCoins
            return this
        }

        fun setAdPosId(adPosId: String?): Builder {
            this.dialog.adPosId = adPosId
            return this
        }

        fun setLoadAdOnShow(loadAdOnShow: Boolean): Builder {
            this.dialog.loadAdOnShow = loadAdOnShow
            return this
        }

        fun setAdInfo(adInfo: AdInfo?): Builder {
            dialog.adInfo = adInfo
            return this
        }

        fun build(): GoldRewardDialog {
            dialog.setup()
            return dialog
        }
    }

    /**
     * Counts down once per second. show displays 3, the ticks display 2 and then 1, and at 0 the
     * counter is hidden and the close button appears, about three seconds after show.
     */
    private var countDown = 3
    private val msgWhat = 9236
    /**
     * Tied to the main looper, so the view updates in handleMessage run on the UI thread.
     */
    private val countDownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            countDown--
            if (countDown <= 0) {
                findViewById<TextView>(R.id.count_down).visibility = View.GONE
                findViewById<ImageView>(R.id.close_btn).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.count_down).text = "$countDown"
                sendEmptyMessageDelayed(msgWhat, 1000)
            }
        }
    }

    override fun show() {
        // Cleared before showing, so a dialog shown again accepts ad callbacks again.
        dismissed = false
        super.show()
        StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_展示", "30018", StatParam("event_info", task?.name))
        // Two task codes log an extra event of their own; any other code logs only 30018.
        if (task?.code == "signin") {
            //"sign_dialog_show"	签到时提升获得金币弹窗展示
            JsonStatLogger.getInstance().logEvent("sign_dialog_show")
        } else if (task?.code == "wxAppJump") {
            //"task_fourstep_coingetshow"	task_fourstep_coingetshow
            JsonStatLogger.getInstance().logEvent("task_fourstep_coingetshow")
        }
        playSoundIfEnabled()

        // The text is set now so the counter is visible at once, and the first tick arrives one
        // second later.
        findViewById<TextView>(R.id.count_down).text = "$countDown"
        countDownHandler.sendEmptyMessageDelayed(msgWhat, 1000)
    }

    private fun hideDoubleRewardViews() {
        findViewById<ConstraintLayout>(R.id.double_reward_layout)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.extra_reward_layout).visibility = View.GONE
    }

    private fun playSoundIfEnabled() {
        if (playSoundOnShow) {
            playCoinSound()
        }
    }

    /**
     * showDoubleReward runs before updateExtraRewardUi, so a positive extraCoins can hide the
     * doubling entry again. The ad loads last, after rewardType and source are set.
     */
    private fun refreshUi() {
        showRewardAmount(rewardCoins)
        showDoubleReward(extraAvailable, multiplier)
        updateExtraRewardUi()
        loadAdIfNeeded()
    }

    private fun loadAdIfNeeded() {
        if (loadAdOnShow) {
            loadAd()
        }
    }

    private fun showRewardAmount(rewardCoins: Int) {
        findViewById<TextView>(R.id.reward_amount)?.text = "恭喜获得${rewardCoins}金币"
    }

    private fun updateExtraRewardUi() {
        // A positive extraCoins wins over extraAvailable, giving rewardType 2. When neither
        // applies, rewardType keeps its previous value.
        if (extraCoins > 0) {
            findViewById<ConstraintLayout>(R.id.double_reward_layout)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.extra_reward_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.extra_reward_layout).visibility = View.GONE
        }
        findViewById<TextView>(R.id.extra_reward).text = "${extraCoins}金币"

        if (extraCoins > 0) {
            rewardType = 2
        } else if (extraAvailable) {
            rewardType = 1
        }

        // source becomes 3 or 1 when dialog_id matches one of the two resolved keys, and otherwise
        // stays -1.
        if (adInfo?.dialog_id == AdPlacementKeys.resolveKey(AdScene.DAZHUANPAN, AdStrategy.TANKUANG)) {
            source = 3
        } else if (adInfo?.dialog_id == AdPlacementKeys.resolveKey(AdScene.GUAGUAKA, AdStrategy.TANKUANG)) {
            source = 1
        }
    }

    fun setup(): GoldRewardDialog {
        bindClickListeners()
        refreshUi()
        return this
    }

    /**
     * Passes container as the second argument of dispatchActivityResult, just as onActivityResult
     * passes requestCode; both do nothing when no ad is held.
     */
    fun showAd(activity: Activity, container: Int) {
        nativeAd?.dispatchActivityResult(activity, container)
    }

    /** Hands an activity result (the ad's landing page or video) on to the dialog's ad. */
    fun onActivityResult(activity: Activity, requestCode: Int) {
        nativeAd?.dispatchActivityResult(activity, requestCode)
    }

    fun setRewardAmountText(title: String) {
        findViewById<TextView>(R.id.reward_amount)?.text = title
    }

    /**
     * Example: 25000 coins shows "25000 ≈ 2.5元".
     */
    fun showMyMoney(myMoney: Int) {
        this.myMoney = myMoney
        findViewById<TextView>(R.id.my_money).text = "$myMoney ≈ ${myMoney / 10000f}元"
    }

    private fun showDoubleReward(hasDoubleRewardChance: Boolean, multiplier: Int) {
        if (hasDoubleRewardChance) {
            findViewById<ConstraintLayout>(R.id.double_reward_layout)?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.double_reward_layout)?.visibility = View.GONE
        }
        // The multiplier label is updated even when the entry is hidden.
        findViewById<TextView>(R.id.double_power).text = "×${multiplier}"
        val myMoney = myMoney
        findViewById<TextView>(R.id.my_money).text = "$myMoney ≈ ${myMoney / 10000f}元"
    }

    private fun renderAd(rootView: View, code: String, nativeAd: NativeAd?, interactionType: Int?) {
        // The misclick check gets the placement code, the ad source and the interaction type, with
        // 0 when it is null, and its result decides whether the out-action view is visible.
        val isMisclick = MisclickController.isMisclick(code,
                AdHelper.instance.getAdSource(nativeAd),
                interactionType ?: 0)
        // The container is cleared first, so only one ad view is shown at a time.
        findViewById<RelativeLayout>(R.id.ad_container).removeAllViews()
        findViewById<RelativeLayout>(R.id.ad_container)?.visibility = View.VISIBLE
        adActionView = rootView.findViewById(R.id.native_ad_out_action)
        if (isMisclick) {
            adActionView?.visibility = View.VISIBLE
        } else {
            adActionView?.visibility = View.INVISIBLE
        }
        rootView.findViewById<FrameLayout>(R.id.lottieLayout)?.let { addLottieAnimation(it) }
        findViewById<RelativeLayout>(R.id.ad_container).addView(rootView)
    }

    /**
     * Folders and files are paired by index, and style n uses index n-1 in both arrays.
     */
    private val lottieFolders = arrayOf(
        "dialog_ad_anim_01",
        "dialog_ad_anim_02",
        "dialog_ad_anim_03"
    )

    private val lottieFiles = arrayOf(
        "dialog_ad_anim_01.json",
        "dialog_ad_anim_02.json",
        "dialog_ad_anim_03.json"
    )
    private fun addLottieAnimation(lottieLayout: ViewGroup?) {
        var ad_normal_text_lottie_layout = lottieLayout
        ad_normal_text_lottie_layout?.let {
            val animationView = com.airbnb.lottie.LottieAnimationView(context)
            // Keeps a 920:698 ratio to the content width; 1080 px wide gives 1080*698/920 = 819
            // after integer division.
            val height = contentView.width * 698 / 920

            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )

            animationView.scaleType = ImageView.ScaleType.CENTER_CROP

            val anim = pickRandomStyle()
            // Style 0 means no animation is set, but the empty view is still added.
            if (anim > 0) {
                animationView.imageAssetsFolder = lottieFolders[anim - 1]
                animationView.setAnimation(lottieFiles[anim - 1])
                animationView.repeatCount = ValueAnimator.INFINITE
                animationView.playAnimation()
            }
            it.addView(animationView, params)
        }
    }

    /**
     * Splits dialog_style on commas, keeps the entries that isValidDialogStyle accepts, drops
     * duplicates and picks one uniformly. For example, "2,2,3" becomes [2,3], each with a half
     * chance. A null adInfo, an empty string or no valid entry yields 0.
     */
    fun pickRandomStyle(): Int {
        return adInfo?.let {
            val adStyles = it.dialog_style
            val filterStyles = ArrayList<String>()
            if (!TextUtils.isEmpty(adStyles)) {
                val split = adStyles.split(",")
                for (style in split) {
                    if (it.isValidDialogStyle(style) && !filterStyles.contains(style)) {
                        filterStyles.add(style)
                    }
                }
            }
            if (filterStyles.isNotEmpty()) {
                return filterStyles[random.nextInt(filterStyles.size)].toInt()
            }
            return@let 0
        } ?: 0
    }
}
