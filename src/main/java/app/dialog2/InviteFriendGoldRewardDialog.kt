/*
 * Shows a full-screen, non-cancelable reward dialog. It displays the gold just earned, a progress
 * bar toward the next gold target, an optional double-reward entry and an optional native ad
 * topped by a randomly chosen Lottie animation. The Builder writes private fields straight into
 * the dialog, and build() then calls init(), which wires the click handlers and renders everything
 * once. Setters therefore have to be called before build(), or refreshContent() has to be called
 * again afterwards. The ad arrives through asynchronous callbacks: a view is bound into
 * ad_container while the dialog is open, and dismiss() destroys the ad and notifies the listener.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.lanvelia.R
import com.lanvelia.data.AdInfo
import com.lanvelia.data.Task
import com.lanvelia.view.ImagePressView
import app.adplacement.AdHelper
import app.abtest.MisclickController
import ad.downloadapp.ui.DownloadAppAdView
import app.analytics.SdkOptions2 as AdSettings
import app.core.model.NativeAd
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import app.util.DensityUtil
import java.util.Random

/**
 * Invite-friend gold reward dialog
 */
class InviteFriendGoldRewardDialog(activity: Activity) :
    Dialog(activity, R.style.money_sdk_no_dim_dialog) {
    /**
     * Kept separately from the Dialog context so the ad loader receives the Activity itself.
     */
    private val activity: Activity
    private val random = Random()
    private var adPlacementId: String? = null
    private var adInfo: AdInfo? = null
    private var reportKey: String? = null
    private var nativeAd: NativeAd? = null
    /**
     * Reset in show() and set in dismiss(), so an ad that loads after the dialog closes is
     * destroyed instead of being bound.
     */
    private var dismissed = false
    private var rewardAmount = 0
    private var contentView: View? = null
    private var currentGold = 0
    private var listener: OnInviteFriendGoldRewardListener? = null
    private var shouldLoadAd = false
    private var showDoubleReward = false
    private var task: Task? = null
    private var adOutActionView: View? = null
    /**
     * Indexed by dialog style minus one, so styles 1, 2 and 3 map to entries 0, 1 and 2; must stay
     * parallel with animationFiles.
     */
    private val animationFolderNames = arrayOf(
        "dialog_ad_anim_01",
        "dialog_ad_anim_02",
        "dialog_ad_anim_03"
    ) // Lottie image asset folders
    private val animationFiles =
        arrayOf("dialog_ad_anim_01.json", "dialog_ad_anim_02.json", "dialog_ad_anim_03.json")
    /**
     * Pixel width of the progress track, used to slide the current-gold label along it.
     */
    private var progressWidth = 0
    private var playCoinSound = true

    init {
        this.activity = activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_invite_gold_reward, null, false)
        setContentView(
            contentView!!
        )
        progressWidth = DensityUtil.dp2px(activity, 164.0f)
        val win = this.window
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        win?.setLayout(-1, -1)
        win!!.setWindowAnimations(R.style.dialogWindowAnimScale)
    }

    /**
     * The ad is destroyed after the listener runs, and the reference is cleared so
     * showAdOnActivity becomes a no-op.
     */
    override fun dismiss() {
        super.dismiss()
        dismissed = true
        if (listener != null) {
            listener!!.onClose()
        }
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
        nativeAd = null
    }

    private fun loadNativeAd() {
        // Both the placement id and adInfo are needed, because adInfo later drives the animation
        // style choice.
        if (adPlacementId == null || adInfo == null) {
            return
        }
        val adSetting: AdSettings = AdHelper.buildAdSetting(R.layout.ad_idiom_native_answer_result)
        AdHelper.loadAd(activity,
            adPlacementId!!, object : DownloadAppAdView() {
                override fun getLayoutId(): Int {
                    return R.layout.ad_native_download_app
                }

                override fun onViewEvent(key: String, view: View?, contentAd: NativeAd?) {
                    super.onViewEvent(key, view, contentAd)
                    // A null view carries nothing to show, so the ad is neither kept nor bound.
                    if (view == null) {
                        return
                    }
                    // The dialog closed while the ad was loading, so the ad is released here
                    // because nothing else holds it.
                    if (dismissed) {
                        contentAd?.destroy()
                        return
                    }
                    nativeAd = contentAd
                    bindAdView(
                        rootView!!,
                        adPlacementId!!,
                        contentAd,
                        appInfo?.getCurrentStatus()
                    )
                }

                // Drops any current ad, empties its slot and makes the continue button clickable
                // again.
                override fun onFlagEvent(key: String, hasAd: Boolean, contentAd: NativeAd?) {
                    if (nativeAd != null) {
                        nativeAd!!.destroy()
                    }
                    nativeAd = null
                    findViewById<FrameLayout>(R.id.ad_container)?.removeAllViews()
                    findViewById<ImagePressView>(R.id.continue_btn)?.isClickable = true
                }

                override fun onSimpleEvent(key: String, contentAd: NativeAd?) {
                    super.onSimpleEvent(key, contentAd)
                    adOutActionView?.visibility = View.INVISIBLE
                    val interactionType = contentAd?.interactionType
                    // Only interactionType 2 closes the dialog; any other type leaves it open.
                    if (interactionType == 2) {
                        cancel()
                    }
                }

                override fun onEventB(key: String, contentAd: NativeAd?) {}
                override fun onEventE(key: String, contentAd: NativeAd?) {}
            }, adSetting)
    }

    private fun playCoinSound() {
        val player =
            MediaPlayer.create(context, R.raw.money_sdk_coin_down)
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Without an AudioManager both values fall back to 0, which gives full volume.
        val log2 = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        val max2 =
            audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        // The coin sound gets quieter as media volume rises: current 7 of max 15 gives 1 - 7/16 =
        // 0.5625, and current 0 gives 1.0. The Float divisor keeps the division from truncating.
        val volume = 1 - log2 / (max2 + 1).toFloat()
        player.setVolume(volume, volume)
        // Each call creates its own player, which frees itself when playback completes.
        player.setOnCompletionListener { it.release() }
        player.start()
    }

    override fun show() {
        // Cleared before showing so that an ad load started for this showing can bind.
        dismissed = false
        super.show()
        playCoinSoundIfEnabled()
    }

    private fun playCoinSoundIfEnabled() {
        if (playCoinSound) {
            playCoinSound()
        }
    }

    /**
     * Re-reads the fields set by the Builder; it can start another ad load when shouldLoadAd is
     * true.
     */
    fun refreshContent() {
        showRewardAmount(rewardAmount)
        refreshGoldDisplay(showDoubleReward)
        loadAdIfNeeded()
    }

    private fun loadAdIfNeeded() {
        if (shouldLoadAd) {
            loadNativeAd()
        }
    }

    private fun setListeners() {
        val doubleReward = findViewById<TextView>(R.id.double_reward)
        doubleReward?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                listener?.onDoubleRewardClick(this@InviteFriendGoldRewardDialog)
                // Reports the click along with the task name, which is null when no task is set.
                StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_点击翻倍入口", "30019",
                    StatParam("event_info", task?.name)
                )
            }
        })
        findViewById<ImagePressView>(R.id.continue_btn)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Routes through the overridden dismiss(), so the listener is notified and the ad
                // is released.
                dismiss()
            }
        })
    }


    /**
     * 随机取一种样式布局
     */
    private fun randomDialogStyle(): Int {
        // Returns 0 when adInfo is missing or no style passes validation, and 0 means no
        // animation.
        var result = 0
        if (adInfo != null) {
            val dialogStyle = adInfo!!.dialog_style
            val availableStyleList = ArrayList<String>()
            if (!TextUtils.isEmpty(dialogStyle)) {
                // Splits a comma list and keeps only valid, distinct entries: "2,2,3" becomes [2,
                // 3], so each distinct style has an equal chance.
                dialogStyle.split(",").forEach {
                    if (adInfo!!.isValidDialogStyle(it)) {
                        if (!availableStyleList.contains(it)) {
                            availableStyleList.add(it)
                        }
                    }
                }
            }
            if (!availableStyleList.isNullOrEmpty()) {
                val randomIndex = random.nextInt(availableStyleList.size)
                result = availableStyleList[randomIndex].toInt()
            }
        }
        return result
    }

    private fun init(): InviteFriendGoldRewardDialog {
        // Listeners go on before the first render; build() is the only caller in this class.
        setListeners()
        refreshContent()
        return this
    }

    fun showAdOnActivity(activity: Activity, position: Int) {
        // Passes the activity and position to the current ad, if one is bound.
        if (nativeAd != null) {
            nativeAd!!.dispatchActivityResult(activity, position)
        }
    }

    fun setCurrentGold(gold: Int) {
        currentGold = gold
    }

    private fun showRewardAmount(amount: Int) {
        findViewById<TextView>(R.id.reward_amount)?.text = amount.toString()
    }

    private fun refreshGoldDisplay(showDoubleReward: Boolean) {
        if (showDoubleReward) {
            findViewById<RelativeLayout>(R.id.double_reward_layout)?.visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.double_reward_layout)?.visibility = View.GONE
        }
        // Copied into a local because the parameter name shadows the field's meaning here.
        val currentGold = this.currentGold
        findViewById<AppCompatTextView>(R.id.currentGoldNumTv).text = "${currentGold}金币"
        // The target always sits 10000 above the current gold, so the bar never reaches full.
        val targetProgress = 10000 + currentGold // 向另一个阶段冲刺的金额目标
        findViewById<AppCompatTextView>(R.id.goldMoneyTv).text = "${targetProgress}金币"
        // Integer percentage: 5000 gold gives a target of 15000 and 500000 / 15000 = 33.
        val pg = currentGold * 100 / targetProgress
        findViewById<ProgressBar>(R.id.goldProgressbar).progress = pg
        // 按进度移动当前金币标签
        val p =
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // The label is anchored to the parent's top-left, then pushed right by the same fraction
        // of the track that is filled.
        p.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        p.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        // With pg 33 and a 164dp track, the label starts about a third of the way along.
        p.leftMargin = progressWidth * pg / 100
        findViewById<AppCompatTextView>(R.id.currentGoldNumTv).layoutParams = p
    }

    /**
     * 设置广告主界面
     */
    fun bindAdView(view: View, adPosition: String, ad: NativeAd?, status: Int?) {
        // A missing ad status counts as 0 when asking whether the misclick layout applies.
        val misclick = MisclickController.isMisclick(adPosition,
            AdHelper.getAdSource(ad),
            status ?: 0)
        // Clearing first keeps only one ad view in the container when this runs more than once.
        findViewById<FrameLayout>(R.id.ad_container).removeAllViews()
        findViewById<FrameLayout>(R.id.ad_container)?.visibility = View.VISIBLE
        adOutActionView = view.findViewById(R.id.native_ad_out_action)
        // In the misclick case the ad's out-action view is shown; otherwise it stays invisible but
        // still takes up layout space.
        if (misclick) {
            adOutActionView?.visibility = View.VISIBLE
        } else {
            adOutActionView?.visibility = View.INVISIBLE
        }

        // The animation is added only when the ad layout provides a lottieLayout slot.
        view.findViewById<FrameLayout>(R.id.lottieLayout)?.let {
            addLottieAnimation(it)
        }

        findViewById<FrameLayout>(R.id.ad_container).addView(view)
    }

    private fun addLottieAnimation(layout: ViewGroup?) {
        layout ?: return
        val lottieAnimationView = LottieAnimationView(context)
        val width = contentView!!.width
        // The height keeps a 920:698 ratio to the dialog width, so 1080 px wide gives 819 px high.
        val lottieHeight = width * 698 / 920
        val param = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lottieHeight)
        lottieAnimationView.scaleType = ImageView.ScaleType.CENTER_CROP
        val index: Int = randomDialogStyle()
        // When index is 0 an empty LottieAnimationView is still added, which reserves the space
        // without playing anything.
        if (index > 0) {
            val assetIndex = index - 1
            lottieAnimationView.imageAssetsFolder = animationFolderNames[assetIndex]
            lottieAnimationView.setAnimation(animationFiles[assetIndex])
            // Loops forever until the view is removed along with the ad container's children.
            lottieAnimationView.repeatCount = Animation.INFINITE
            lottieAnimationView.playAnimation()
        }
        layout.addView(lottieAnimationView, param)
    }

    /**
     * Callbacks to the owner: one for the double-reward tap, and one fired by every dismiss().
     */
    interface OnInviteFriendGoldRewardListener {
        fun onDoubleRewardClick(dialog: InviteFriendGoldRewardDialog?)
        fun onClose()
    }

    /**
     * Creates the dialog at once, so each setter writes straight into the instance that build()
     * returns.
     */
    class Builder(activity: Activity) {
        private val dialog: InviteFriendGoldRewardDialog = InviteFriendGoldRewardDialog(activity)
        fun setRewardAmount(rewardAmount: Int): Builder {
            dialog.rewardAmount = rewardAmount
            return this
        }

        fun setCurrentGold(amount: Int): Builder {
            dialog.currentGold = amount
            return this
        }

        fun setAdPlacementId(adPlacementId: String?): Builder {
            dialog.adPlacementId = adPlacementId
            return this
        }

        fun setAdInfo(adInfo: AdInfo?): Builder {
            dialog.adInfo = adInfo
            return this
        }

        fun setDoubleRewardEnabled(enabled: Boolean): Builder {
            dialog.showDoubleReward = enabled
            return this
        }

        fun setShouldLoadAd(load: Boolean): Builder {
            dialog.shouldLoadAd = load
            return this
        }

        fun setReportKey(reportKey: String?): Builder {
            dialog.reportKey = reportKey
            return this
        }

        fun setListener(onInviteFriendGoldRewardDialogListener: OnInviteFriendGoldRewardListener): Builder {
            dialog.listener = onInviteFriendGoldRewardDialogListener
            return this
        }

        /**
         * The result is declared nullable, but the same non-null dialog is always returned after
         * init().
         */
        fun build(): InviteFriendGoldRewardDialog? {
            dialog.init()
            return dialog
        }
    }
}
