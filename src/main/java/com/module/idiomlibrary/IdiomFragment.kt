/*
 * Runs the idiom fill-in game screen: it loads level data and the coin balance through two
 * presenters, shows a question, a countdown before the question unlocks, or a finished message,
 * and submits the tapped option. Results arrive in the gameListener callbacks. Answer results are
 * parked in pendingGameValue while the reward dialog and the interpretation screen are shown, and
 * are promoted to gameValue only when the dialog closes or that screen returns OK. Each refresh
 * goes through updateGameView, which picks one of three layouts from currentLevel, totalLevel and
 * countdown. A main-looper Handler ticks the countdown once per second.
 */
package com.module.idiomlibrary

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.core.model.NativeAd
import app.analytics.ListenerAdapter
import app.presenter.ActivateHelper
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.balance.BalanceSummary
import app.balance.WalletCallback
import app.balance.WalletPresenter
import app.balance.WalletView
import app.foreground.broadcast.BroadcastActions
import app.foreground.prefs.LocalPrefs
import app.foreground.monitor.DoubleRewardChecker
import app.foreground.monitor.ForegroundMonitor
import app.util2.DeviceInfo
import app.util2.Logger
import app.util.NetworkUtil
import app.util2.TimeFormatter
import com.lanvelia.global.util.ToastUtil as ToastHelper
import app.core.user.UserPrefs
import app.value.DurationValue
import app.value.ProgressValue
import app.config.CoolDownHelper
import app.config.CoolDownType
import app.config.GuidanceManager
import app.config.GuidanceType
import app.config.LabelRectHolder
import app.money.feature.RewardAdHelper
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import app.ui.font.AppFonts
import app.ui.font.MainThreadScheduler
import app.util.EventBusHelper as EventHub
import app.module.common.page.PageVisibility
import app.router.RouteManager
import app.module.dialog.RewardDialogs
import app.dialog2.GoldRewardDialog as RewardGoldDialog
import app.dialog2.GoldRewardDialog as RewardWrongGoldDialog
import app.invite.GameCodes
import app.invite.GameEventListener
import app.invite.GameValuePresenter
import app.invite.GameValueView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.AdInfo
import com.lanvelia.data.AmountType
import com.lanvelia.data.GoldStatusData
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult
import com.lanvelia.data.Task
import com.lanvelia.global.basic.BasicFragment
import com.lanvelia.main.ExchangeActivity
import com.module.gamevaluelibrary.data.DailyTaskProgress
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.TaskGameCode

import java.util.Random

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 成语页面
 */
@Route(path = "/idiomModule/idiomModule/idiomFragment")
class IdiomFragment : BasicFragment(), View.OnClickListener, PageVisibility {

    companion object {
        /**
         * Request code passed to RouteManager.navigateForResult when opening the interpretation
         * screen; onActivityResult matches on it to promote the pending result.
         */
        const val REQUEST_IDIOM_INTERPRETATION = 512
    }

    /**
     * Set only by gameListener.attach; while null, every presenter call in this class is skipped
     * by the safe call.
     */
    private var idiomPresenter: GameEventListener? = null
    /**
     * Set only by balanceListener.onPresenterAttached; used to reload the balance.
     */
    private var balancePresenter: WalletView? = null
    private val random = Random()
    /**
     * The level data the screen is currently showing; updateGameView, onClick and the countdown
     * all read it.
     */
    private var gameValue: GameValueResult? = null
    /**
     * The newest result, held back until the reward dialog is closed or the interpretation screen
     * returns OK, so the answered question stays on screen until then.
     */
    private var pendingGameValue: GameValueResult? = null
    /**
     * Local coin tally shown in the header; the server balance overwrites it, and
     * buildReportReturn and onCoinsGranted add to it in between.
     */
    private var coinCount: Int = 0

    /**
     * These lazies call requireView on first use, so they must not be touched before onViewCreated
     * or after the view is destroyed.
     */
    private val coinViewLazy: View by lazy {
        requireView().findViewById<View>(R.id.coin_view)
    }
    private val coinTextViewLazy: TextView by lazy {
        requireView().findViewById<TextView>(R.id.coin_view_tv)
    }
    private val mainExchangeLazy: TextView by lazy {
        requireView().findViewById<TextView>(R.id.main_exchange)
    }
    private var loginReceiver: BroadcastReceiver? = null
    /**
     * Reward dialog that is waiting for the interpretation screen; onActivityResult dismisses it
     * when that screen returns OK.
     */
    private var pendingDialog: Dialog? = null
    /**
     * Set by reportLevelShown when no data has loaded yet, so that updateGameView logs the
     * level-shown event once the data arrives.
     */
    private var shouldShowFinishTips: Boolean = false
    private var rewardDialog: Dialog? = null
    private var coolDownController: CoolDownHelper? = null
    /**
     * True from the moment the reward dialog is shown until it is dismissed; onPageLeave reports a
     * jump event only while it is true.
     */
    private var adShown: Boolean = false
    /**
     * Reward level from DoubleRewardChecker; onPageLeave maps 1, 2 and 3 to different jump labels.
     */
    private var rewardType: Int = 1

    private var balanceListener: WalletCallback = object : WalletCallback {
        override fun onPresenterAttached(view: WalletView?) {
            balancePresenter = view
        }

        override fun onAmountsLoaded(list: List<AmountType>?) {
        }

        // The server balance replaces the local tally, which drops any amount added locally in the
        // meantime.
        override fun onBalanceUpdated(balance: BalanceSummary) {
            coinCount = balance.gold
            coinTextViewLazy.text = "${coinCount}金币"
        }

        override fun onSmallWithdrawResult(smallwithdrawalsResult: SmallwithdrawalsResult) {
        }

        override fun onWithdrawRequested(requestWithdrawResult: RequestWithdrawResult) {
        }
    }

    private var gameListener: GameValueView = object : GameValueView {
        override fun attach(mPresenter: GameEventListener?) {
            idiomPresenter = mPresenter
        }

        override fun validateGameCode(gameCode: String) {
        }

        // Returns early when NetworkUtil reports no network; only when a network is reported does
        // it show the toast and redraw from gameValue, which clears the option that was marked
        // selected.
        override fun onActionFailed(action: String?) {
            if (!NetworkUtil.isAvailable(activity)) return
            ToastHelper.show(activity, "网络异常")
            updateGameView()
        }

        override fun onActionSucceeded(gameCode: String, mGameValueResult: GameValueResult) {
        }

        override fun onLoadFailed(action: String?) {
        }

        override fun onTaskFailed(action: String?) {
            if (!NetworkUtil.isAvailable(activity)) return
            ToastHelper.show(activity, "网络异常")
        }

        // Handles a new game result: the word-chain config is primed, the total is capped,
        // cooldown data is pushed, and the result is parked in pendingGameValue while the reward
        // dialog opens.
        @SuppressLint("SetTextI18n")
        override fun onLoadSucceeded(gameCode: String?, gameValueResult: GameValueResult) {
            // The config call runs before totalLevel is capped below, so it receives the server's
            // uncapped total.
            gameValueResult.data?.extensions?.gameWordChain?.config(
                gameValueResult.data?.currentLevel,
                gameValueResult.data?.nextCountdown,
                gameValueResult.data?.totalLevel
            )
            val totalLevel = gameValueResult.data?.totalLevel
            // Caps totalLevel at the word chain's maxLevel, e.g. total 30 with maxLevel 20 gives
            // 20; the argument is evaluated only when totalLevel is non-null.
            gameValueResult.data?.totalLevel =
                totalLevel?.coerceAtMost(gameValueResult.data?.extensions?.gameWordChain?.maxLevel!!)
            // Null when either level is missing, true once currentLevel reaches the capped total,
            // e.g. 20 of 20.
            val isFinished = gameValueResult.data?.currentLevel?.let { currentLevel ->
                gameValueResult.data?.totalLevel?.let { total ->
                    currentLevel >= total
                }
            }
            isFinished?.let {
                // On the last level the word chain's countdown is set from nextCountdown; the !!
                // requires that value to be present in that case.
                if (it) gameValueResult.data?.extensions?.gameWordChain?.setCountDown(gameValueResult.data?.nextCountdown!!)
            }
            // Cooldown data is pushed only when the word chain's switchOn flag is true; otherwise
            // the controller keeps its old state.
            if (gameValueResult.data?.extensions?.gameWordChain?.switchOn == true) {
                coolDownController?.updateData(
                    gameValueResult.data?.extensions?.gameWordChain?.countDown,
                    gameValueResult.data?.extensions?.gameWordChain?.lock,
                    isFinished,
                    gameValueResult.data?.extensions?.gameWordChain
                )
            }

            // Stored as pending, not shown, because showRewardDialog and the interpretation screen
            // still need the answered question in gameValue.
            pendingGameValue = gameValueResult
            showRewardDialog()
            DailyTaskProgress.INSTANCE.completeStep(TaskGameCode.GameWordChain)

            val lastAnswerDate: Long = LocalPrefs.getInstance().getLong("key_answer_date", 0L)
            // On the first result of a new day, the stored date is moved to now and the
            // round-table and scratch counters are zeroed; the idiom counter is set to 1 on every
            // result.
            if (!TimeFormatter.isSameDay(
                    lastAnswerDate
                )
            ) {
                LocalPrefs.getInstance()
                    .putLong("key_answer_date", System.currentTimeMillis())
                LocalPrefs.getInstance().putInt("key_round_table_num", 0)
                LocalPrefs.getInstance().putInt("key_scratch_num", 0)
            }
            LocalPrefs.getInstance().putInt("key_idiom_num", 1)
        }

        // Handles the initial load: it hides the loading overlay, applies the same level capping
        // and cooldown update as onLoadSucceeded, and shows the result at once through
        // updateGameView.
        @SuppressLint("SetTextI18n")
        override fun onGameValueLoaded(gameCode: String?, gameValueResult: GameValueResult) {
            requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.GONE
            gameValueResult.data?.extensions?.gameWordChain?.config(
                gameValueResult.data?.currentLevel,
                gameValueResult.data?.nextCountdown,
                gameValueResult.data?.totalLevel
            )
            val totalLevel = gameValueResult.data?.totalLevel
            gameValueResult.data?.totalLevel =
                totalLevel?.coerceAtMost(gameValueResult.data?.extensions?.gameWordChain?.maxLevel!!)
            val isFinished = gameValueResult.data?.currentLevel?.let { currentLevel ->
                gameValueResult.data?.totalLevel?.let { total ->
                    currentLevel >= total
                }
            }
            isFinished?.let {
                if (it) gameValueResult.data?.extensions?.gameWordChain?.setCountDown(gameValueResult.data?.nextCountdown!!)
            }
            if (gameValueResult.data?.extensions?.gameWordChain?.switchOn == true) {
                coolDownController?.updateData(
                    gameValueResult.data?.extensions?.gameWordChain?.countDown,
                    gameValueResult.data?.extensions?.gameWordChain?.lock,
                    isFinished,
                    gameValueResult.data?.extensions?.gameWordChain
                )
            }
            gameValue = gameValueResult
            updateGameView()
        }

        override fun onStatFailed(stat: String?) {
        }
    }

    /**
     * Plays the coin sound at a volume that falls as the music stream gets louder, e.g. current 7
     * and max 15 gives 1 - 7/16 = 0.5625; with no AudioManager both are 0 and the volume is 1.
     */
    private fun playCoinDownSound() {
        val mediaPlayer =  MediaPlayer.create(context, com.lanvelia.R.raw.money_sdk_coin_down)
        val audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        val volumeLevel = 1f - (currentVolume.toFloat() / (maxVolume+1.toFloat()))
        mediaPlayer.setVolume(volumeLevel, volumeLevel)
        // The player is released when playback ends, so each call creates and frees its own
        // instance.
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.start()
    }

    /**
     * Clears the selected state on all four options and their parent layouts; onClick uses these
     * states to block a second tap until this runs.
     */
    private fun resetAnswerSelection() {
        requireView().findViewById<TextView>(R.id.idiom_answer_1).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_1).isSelected = false
        requireView().findViewById<TextView>(R.id.idiom_answer_2).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_2).isSelected = false
        requireView().findViewById<TextView>(R.id.idiom_answer_3).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_3).isSelected = false
        requireView().findViewById<TextView>(R.id.idiom_answer_4).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_4).isSelected = false
    }

    /**
     * Message id for countdown ticks, so removeMessages cancels only pending ticks.
     */
    private val countdownMessageWhat: Int = 6578

    /**
     * Starts or restarts the countdown, from an explicit number of seconds or, by default, from
     * gameValue's countdown; without gameValue it does nothing.
     */
    private fun refreshCountdown(countdown: Long? = null) {
        if (null != gameValue) {
            remainingCountdown = if (null == countdown) {
                gameValue!!.data?.countdown!!.toLong()
            } else {
                countdown
            }

            if (remainingCountdown <= 0) {
                // 倒计时结束
                onCountdownFinished()
            } else {
                // 继续进行倒计时
                requireView().findViewById<TextView>(R.id.idiom_countdown).text =
                    TimeFormatter.formatDuration(remainingCountdown)
                // Removing pending ticks first keeps one tick chain running, so a repeated refresh
                // does not speed up the countdown.
                countdownHandler.removeMessages(countdownMessageWhat)
                countdownHandler.sendEmptyMessage(countdownMessageWhat)
            }
        }
    }

    /**
     * Seconds left before the question unlocks; onClick accepts answers only when it is 0 or less.
     */
    private var remainingCountdown: Long = 0

    /**
     * Runs on the main looper so it can update views; each tick decrements and reposts itself one
     * second later, e.g. from 3 it shows 2, 1, 0 and then calls onCountdownFinished.
     */
    @SuppressLint("HandlerLeak")
    private val countdownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (remainingCountdown <= 0) {
                // 倒计时结束
                onCountdownFinished()
            } else {
                remainingCountdown--
                requireView().findViewById<TextView>(R.id.idiom_countdown).text =
                    TimeFormatter.formatDuration(remainingCountdown)
                sendEmptyMessageDelayed(countdownMessageWhat, 1000L)
            }
        }
    }

    /**
     * Fills the two idioms, a "?" placeholder for the blank, and up to four option buttons from
     * the comma-separated option string.
     */
    private fun showIdiomQuestion() {
        gameValue?.let {
            val idiom1 = it.data?.extensions?.gameWordChain?.word?.word1
            val idiom2 = it.data?.extensions?.gameWordChain?.word?.word2
            val options = it.data?.extensions?.gameWordChain?.word?.option
            if (null != idiom1 && null != idiom2) {
                requireView().findViewById<IdiomView>(R.id.idiom_view).showIdioms(idiom1, idiom2)
            }
            requireView().findViewById<IdiomView>(R.id.idiom_view).setInputData("?")
            // "a,b,c,d" fills the four buttons in order; entries past the fourth are ignored, and
            // with fewer entries the remaining buttons keep their earlier text.
            val splits = options?.split(",")
            splits?.forEachIndexed { outerIndex, option ->
                when (outerIndex) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.idiom_answer_1).text = option
                    }

                    1 -> {
                        requireView().findViewById<TextView>(R.id.idiom_answer_2).text = option
                    }

                    2 -> {
                        requireView().findViewById<TextView>(R.id.idiom_answer_3).text = option
                    }

                    3 -> {
                        requireView().findViewById<TextView>(R.id.idiom_answer_4).text = option
                    }
                }
            }
        }
    }

    /**
     * Builds the reward report from pendingGameValue, logs the dialog type, shows the reward
     * dialog, and may also start a reward video.
     */
    private fun showRewardDialog() {
        // buildReportReturn also adds the award to coinCount, so the header shows the new total
        // before the dialog appears.
        val report = buildReportReturn()
        coinTextViewLazy.text = "${coinCount}金币"

        // Type is 2 when an extra amount is granted, else 1 when the reward can be doubled, else
        // 0.
        val type =
            if (report.amountExtra > 0) 2 else if (report.canDouble) 1 else 0
        StatLogger.getInstance()
            .logEventWithParams(
                "弹窗_奖励弹窗_展示",
                "30196",
                StatParam("source", 2),
                StatParam("type", type)
            )

        val adInfo = AdInfo().apply {
            dialog_id = AdPlacementKeys.resolveKey(AdScene.CHENGYU, AdStrategy.TANKUANG)
            double_id = AdPlacementKeys.resolveKey(AdScene.CHENGYU, AdStrategy.TANKUANGFANBEI)
            rvideo_id = AdPlacementKeys.resolveKey(AdScene.CHENGYU, AdStrategy.TANKUANGHOU)
        }

        rewardDialog = RewardDialogs.show(activity!!, adInfo, report, report.isRight,
            object : RewardDialogs.Listener {
                override fun onDialogCreated(dialog: Dialog) {
                    // The dialog is kept so that an OK result from the interpretation screen can
                    // dismiss it; the interpretation screen opens as soon as the dialog exists.
                    pendingDialog = dialog
                    openIdiomInterpretation()
                }

                override fun onCoinsGranted(amount: Int) {
                    coinCount += amount
                    coinTextViewLazy.text = "${coinCount}金币"
                    playCoinDownSound()
                }

                // Closing the dialog promotes the pending result and redraws, which shows the next
                // question or the countdown.
                override fun onClosed() {
                    pendingDialog = null
                    gameValue = pendingGameValue
                    updateGameView()

                    // Posts the HOME guidance event when shouldShowGuidance reports false for
                    // HOME.
                    if (!GuidanceManager.shouldShowGuidance(GuidanceType.HOME)) {
                        EventHub.post(GuidanceType.HOME)
                    }

                    // From currentLevel 19 on, a ProgressValue(0) event is also posted; the !!
                    // requires the promoted data to carry currentLevel.
                    if (gameValue?.data?.currentLevel!! >= 19) {
                        EventHub.post(ProgressValue(0))
                    }
                }

                override fun onHidden() {}

                override fun onContinueClick() {
                    if (report.isRight) {
                        StatLogger.getInstance()
                            .logEvent("成语_答对奖励弹窗_点击继续答题", "30068")
                    } else {
                        StatLogger.getInstance()
                            .logEvent("成语_答错弹窗_点击继续答题", "30069")
                    }
                }
            })
        // Dismissal clears adShown, so onPageLeave stops reporting jump events.
        rewardDialog?.setOnDismissListener {
            adShown = false
        }

        rewardType = DoubleRewardChecker.resolveRewardLevel(report, adInfo)
        adShown = true
        // The reward video is started only when the data's ads.actual.video equals 1; its
        // callbacks report stats with codes 0, 1 or 2 and play the coin sound.
        if (gameValue?.data?.ads?.actual?.video == 1) {
            val status =  GoldStatusData().apply {
                before = AdPlacementKeys.resolveKey(AdScene.CHENGYU, AdStrategy.TANKUANGQIAN)
            }
            RewardAdHelper.showRewardVideo(activity!!, status, IdiomAdCallback(), object : ListenerAdapter(){
                override fun onSimpleEvent(p0: String?, ad: NativeAd?) {
                    idiomPresenter?.reportStat(
                        GameCodes.getWordChain(),
                        2, ad?.adType
                    )
                }

                override fun onViewEvent(p0: String?, p1: View?, ad: NativeAd?) {
                }

                override fun onFlagEvent(p0: String?, p1: Boolean, ad: NativeAd?) {
                    playCoinDownSound()
                }

                override fun onEventD(p0: String?, ad: NativeAd?) {
                }

                override fun onEventC(p0: String?, ad: NativeAd?) {
                    idiomPresenter?.reportStat(
                        GameCodes.getWordChain(),
                        1, ad?.adType
                    )
                }

                override fun onEventB(p0: String?, ad: NativeAd?) {
                    idiomPresenter?.reportStat(
                        GameCodes.getWordChain(),
                        0, ad?.adType
                    )
                }
            })

        }
    }

    /**
     * 上报答题区域位置和尺寸
     */
    private fun reportAnswerLayoutPosition() {
        // After 500 ms it posts the answer area's on-screen rectangle as a LabelRectHolder event.
        MainThreadScheduler.runDelayed(500L) {
            val location = Rect()
            requireView().findViewById<ConstraintLayout>(R.id.idiom_answer_layout)
                .getGlobalVisibleRect(location)
            EventHub.post(LabelRectHolder(location))
        }
    }

    /**
     * 提交答案
     */
    private fun submitAnswer(answer: String) {
        // Fills the blank with the chosen text, then sends {"wordAnswer": "<json string>"} in
        // which the inner object holds id and answer; wordAnswer is a string, not a nested object.
        requireView().findViewById<IdiomView>(R.id.idiom_view).setInputData(answer)
        val paramsObj = JSONObject()
        val wordAnswerObj = JSONObject()
        val id = gameValue?.data?.extensions?.gameWordChain?.word?.id
        // With org.json, putting a null id removes the key, so a missing word id is sent without
        // an id field.
        wordAnswerObj.put("id", id)
        wordAnswerObj.put("answer", answer)
        paramsObj.put("wordAnswer", wordAnswerObj.toString())
        idiomPresenter?.onGameFinish(GameCodes.getWordChain(), paramsObj.toString())
    }

    /**
     * 成语学习倒计时完成
     */
    private fun onCountdownFinished() {
        // Cancels any pending tick, then swaps the countdown layout for the question layout.
        countdownHandler.removeCallbacksAndMessages(null)
        requireView().findViewById<ConstraintLayout>(R.id.idiom_countdown_layout).visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.idiom_content_layout).visibility =
            View.VISIBLE
        showIdiomQuestion()
        val today: String = LocalPrefs.getInstance()
            .getString("key_save_idiom_lock_date", "")
        val date = TimeFormatter.formatDate(System.currentTimeMillis())
        // Once per calendar day, the date and the full countdown are stored; updateGameView later
        // compares the server countdown with this stored lock time.
        if (date != today) {
            LocalPrefs.getInstance()
                .putString("key_save_idiom_lock_date", date)
            LocalPrefs.getInstance()
                .putInt("key_idiom_lock_time", gameValue?.data?.countdown!!)
        }
    }

    /**
     * 上报关卡展示
     */
    fun reportLevelShown() {
        // Public entry point: when online with data loaded it reloads the balance and logs the
        // next level number (currentLevel + 1) unless every level is done; without data it defers
        // that log to updateGameView.
        if (NetworkUtil.isAvailable(activity)) {
            if (gameValue != null) {
                balancePresenter?.load()
                gameValue?.let {
                    if (it.data?.currentLevel!! < it.data?.totalLevel!!) {
                        val level = (gameValue?.data?.currentLevel!! + 1).toString()
                        StatLogger.getInstance()
                            .logEventWithParams(
                                "成语_成语页_展示",
                                "30066",
                                StatParam("event_info", level)
                            )
                    }
                }
            } else {
                shouldShowFinishTips = true
            }
        }
    }

    private fun buildReportReturn(): ReportReturn {
        val result = ReportReturn()
        result.code = buildTask().code
        // The answer counts as right only when the first award exists; an empty awards list makes
        // the index access throw.
        if ((null != pendingGameValue?.data?.awards) && (null != pendingGameValue?.data?.awards!![0])) {
            result.awardAmount = pendingGameValue?.data?.awards!![0].amount!!.toInt()
            result.isRight = true
        } else {
            result.isRight = false
        }
        coinCount += result.awardAmount
        result.currentAmount = coinCount
        // Power is always copied; type 1 marks the reward as doubleable, and type 2 copies the
        // extra amount.
        pendingGameValue?.data?.awardExtra?.apply {
            result.canDouble = (type == 1)
            result.power = power
            if (type == 2) {
                result.amountExtra = amountExtra
            }
        }
        return result
    }

    /**
     * Fixed task descriptor for the word-chain game; only its code is used, by buildReportReturn.
     */
    private fun buildTask(): Task {
        val task = Task()
        // 成语
        task.code = "wordChain"
        task.name = "成语填词"
        return task
    }

    /**
     * Passes the first two word details of the answered question, which is still in gameValue at
     * this point, to the interpretation screen; fewer than two entries makes the index access
     * throw.
     */
    private fun openIdiomInterpretation() {
        val paramsBundle = Bundle()
        paramsBundle.putParcelable("idiomDetail1", gameValue?.data?.extensions?.gameWordChain?.wordDetails!![0])
        paramsBundle.putParcelable("idiomDetail2", gameValue?.data?.extensions?.gameWordChain?.wordDetails!![1])
        RouteManager.navigateForResult(
            "/idiomModule/idiomModule/idiomInterpretationActivity",
            paramsBundle,
            activity, REQUEST_IDIOM_INTERPRETATION
        )
    }

    /**
     * 加载成语学习列表
     */
    private fun loadIdiomData() {
        // The presenters are not stored here; idiomPresenter and balancePresenter are set only
        // through the attach callbacks, and until then the two calls below do nothing.
        GameValuePresenter(gameListener)
        WalletPresenter(balanceListener)
        balancePresenter?.load()
        idiomPresenter?.onGameStart(GameCodes.getWordChain())
    }

    /**
     * 注册登录广播接收器
     */
    private fun registerLoginReceiver() {
        // The receiver is created once but is registered on every call; it starts loading when a
        // login-success broadcast arrives, and onDestroy unregisters it.
        Logger.info(logTag, "成语 | 注册登陆广播")
        if (null == loginReceiver) {
            loginReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (BroadcastActions.LOGIN_SUCCESS == intent?.action) {
                        Logger.info(logTag, "成语 | 收到登陆成功")
                        loadIdiomData()
                    }
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(BroadcastActions.LOGIN_SUCCESS)
        LocalBroadcastManager.getInstance(context!!).registerReceiver(loginReceiver!!, filter)
    }

    /**
     * 更新游戏界面内容
     */
    @SuppressLint("SetTextI18n")
    private fun updateGameView() {
        // Picks one of three layouts: finished when currentLevel has reached totalLevel, countdown
        // when the server countdown is positive and at least the stored lock time, otherwise the
        // question.
        gameValue?.let {
            resetAnswerSelection()
            // Logs the deferred level-shown event from reportLevelShown, once.
            if (shouldShowFinishTips) {
                shouldShowFinishTips = false
                val level = (gameValue?.data?.currentLevel!! + 1).toString()
                StatLogger.getInstance()
                    .logEventWithParams(
                        "成语_成语页_展示",
                        "30066",
                        StatParam("event_info", level)
                    )
            }
            requireView().findViewById<TextView>(R.id.idiom_game_finish_tips).text =
                "恭喜完成${it.data?.totalLevel!!}道成语题\n明日再战！"
            // Random figure from 2.00 to below 5.00, e.g. a nextFloat of 0.5 gives "3.50元".
            requireView().findViewById<TextView>(R.id.idiom_max_reward).text =
                String.format("%.2f元", 2f + random.nextFloat() * 3f)
            if (it.data?.currentLevel!! >= it.data?.totalLevel!!) {
                requireView().findViewById<ConstraintLayout>(
                    R.id.idiom_content_layout
                ).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(
                    R.id.idiom_countdown_layout
                ).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(
                    R.id.idiom_game_finished_layout
                ).visibility = View.VISIBLE
                requireView().findViewById<IdiomView>(R.id.idiom_view).clear()
                requireView().findViewById<TextView>(R.id.idiom_answer_1).text = ""
                requireView().findViewById<TextView>(R.id.idiom_answer_2).text = ""
                requireView().findViewById<TextView>(R.id.idiom_answer_3).text = ""
                requireView().findViewById<TextView>(R.id.idiom_answer_4).text = ""
                // Remaining levels is total minus current, so it shows 0 when both are equal.
                requireView().findViewById<TextView>(R.id.idiom_answer_left).text =
                    "剩余关卡: ${it.data?.totalLevel!! - it.data?.currentLevel!!}"
                requireView().findViewById<TextView>(R.id.idiom_answer_index).text =
                    '第' + "${it.data?.totalLevel}" + '关'

            } else if (it.data?.countdown!! > 0 && it.data?.countdown!! >= LocalPrefs.getInstance()
                    .getInt("key_idiom_lock_time", 0)
            ) {
                requireView().findViewById<ConstraintLayout>(
                    R.id.idiom_content_layout
                ).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(
                    R.id.idiom_countdown_layout
                ).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(
                    R.id.idiom_game_finished_layout
                ).visibility = View.GONE
                // Restarts the ticker from the server countdown, replacing any remaining value.
                refreshCountdown()
                requireView().findViewById<TextView>(R.id.idiom_answer_left).text =
                    "剩余关卡: ${it.data?.totalLevel!! - it.data?.currentLevel!!}"
                requireView().findViewById<TextView>(R.id.idiom_answer_index).text =
                    '第' + "${it.data?.currentLevel!! + 1}" + '关'
                requireView().findViewById<TextView>(R.id.idiom_answer_1).text = ""
                requireView().findViewById<TextView>(R.id.idiom_answer_2).text = ""
                requireView().findViewById<TextView>(R.id.idiom_answer_3).text = ""
                requireView().findViewById<TextView>(R.id.idiom_answer_4).text = ""
            } else {
                requireView().findViewById<ConstraintLayout>(
                    R.id.idiom_content_layout
                ).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(
                    R.id.idiom_countdown_layout
                ).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(
                    R.id.idiom_game_finished_layout
                ).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.idiom_answer_left).text =
                    "剩余关卡: ${it.data?.totalLevel!! - it.data?.currentLevel!!}"
                requireView().findViewById<TextView>(R.id.idiom_answer_index).text =
                    '第' + "${it.data?.currentLevel!! + 1}" + '关'
                showIdiomQuestion()
            }
        }
    }

    /**
     * Sizes the status-bar spacer, creates the cooldown controller once, and wires the option and
     * coin-header clicks.
     */
    private fun setupViews() {
        val layoutParams = requireView().findViewById<View>(R.id.topStatusHeightView).layoutParams
        layoutParams.height = DeviceInfo.getStatusBarHeight()
        requireView().findViewById<View>(R.id.topStatusHeightView).layoutParams = layoutParams

        if (null == coolDownController)
            coolDownController = CoolDownHelper(
                    activity,
                    requireView().findViewById(R.id.cool_down_container),
                    requireView().findViewById(R.id.tv_count_down),
                    requireView().findViewById(R.id.rl_ad_click),
                    requireView().findViewById(R.id.cool_down_guide_container),
                    requireView().findViewById(R.id.tv_guide_click),
                    requireView().findViewById(R.id.view_guide_icon),
                    CoolDownType.IDIOM,
                    IdiomUnlockCallback()
                )

        requireView().findViewById<TextView>(R.id.idiom_answer_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_4).setOnClickListener(this)

        coinViewLazy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Users who are not logged in are sent to the login screen; logged-in users open
                // ExchangeActivity, and the click is logged and reported with ActivateHelper.
                if (!UserPrefs.isAvailable()) {
                    RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
                    return
                }
                val intent = Intent(context, ExchangeActivity::class.java)
                startActivity(intent)
                StatLogger.getInstance().logEvent("提现_提现入口_点击", "30078")
                ActivateHelper.reportActivation(7)
            }
        })

        requireView().findViewById<TextView>(R.id.idiom_answer_left).typeface = AppFonts.numberTypeface()
        requireView().findViewById<TextView>(R.id.idiom_countdown).typeface = AppFonts.numberTypeface()
    }

    /**
     * 选项是否已选中
     */
    private val isAnswerSelected: Boolean
        get() {
            // True when any option is marked selected; it stays true from a tap until
            // updateGameView calls resetAnswerSelection.
            return requireView().findViewById<TextView>(R.id.idiom_answer_1).isSelected ||
            requireView().findViewById<TextView>(R.id.idiom_answer_2).isSelected ||
            requireView().findViewById<TextView>(R.id.idiom_answer_3).isSelected ||
            requireView().findViewById<TextView>(R.id.idiom_answer_4).isSelected
        }

    var lastTabIndex = -1
    var tabEnterTime = 0L

    /**
     * A value of 1 marks entering this tab and records the time; any other value marks leaving and
     * logs the minutes spent if an entry time was recorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabClickEvent(mTabClickEvent: DurationValue) {
        val type = mTabClickEvent.getValue()
        if (type != 1) {
            if (tabEnterTime != 0L) {
                // Whole seconds are taken before dividing by 60, e.g. 90 500 ms gives 90 s and
                // "1.50".
                val time =
                    String.format("%.2f", (System.currentTimeMillis() - tabEnterTime) / 1000 / 60f)
                StatLogger.getInstance().logEventWithParams(
                    "成语_成语页_打开成语到离开成语的时间",
                    "30065",
                    StatParam("event_info", time)
                )
                Logger.debug(logTag, "tab切换 | 退出成语 | $time")
            }
            tabEnterTime = 0L
        } else if (lastTabIndex != type) {
            tabEnterTime = System.currentTimeMillis()
            Logger.debug(logTag, "tab切换 | 进入成语 | $tabEnterTime")
        }
        lastTabIndex = type

    }

    override fun onResume() {
        super.onResume()
        GuidanceManager.setGuided(GuidanceType.IDIOM)
        // Marks IDIOM guidance as done, and reports the answer area's position when
        // shouldShowGuidance returns false for IDIOM_PLAY.
        if (!GuidanceManager.shouldShowGuidance(GuidanceType.IDIOM_PLAY)) {
            reportAnswerLayoutPosition()
        }
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            coolDownController?.showView()
        }
    }

    override fun onPageLeave() {
        super.onPageLeave()
        // Only while the reward dialog is up; rewardType values other than 1, 2 or 3 post nothing.
        if (adShown) {
            when (rewardType) {
                1 -> ForegroundMonitor.pageTracker.postJumpEvent("猜成语金币-领取-跳出")
                2 -> ForegroundMonitor.pageTracker.postJumpEvent("猜成语双倍金币-领取-跳出")
                3 -> ForegroundMonitor.pageTracker.postJumpEvent("猜成语额外金币-领取-跳出")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result from the interpretation screen closes the waiting dialog and shows the
        // pending result, the same as closing the dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IDIOM_INTERPRETATION) {
            pendingDialog?.dismiss()
            pendingDialog = null
            gameValue = pendingGameValue
            updateGameView()
        }
        // When offline the result is not forwarded to the reward dialog.
        if (!NetworkUtil.isAvailable(activity)) return
        rewardDialog?.let {
            if (it is RewardGoldDialog) it.onActivityResult(activity!!, requestCode)
            else if (it is RewardWrongGoldDialog) it.onActivityResult(activity!!, requestCode)
        }
    }

    override fun onClick(v: View?) {
        if (v === requireView().findViewById<TextView>(R.id.idiom_answer_1) ||
            v === requireView().findViewById<TextView>(R.id.idiom_answer_2) ||
            v === requireView().findViewById<TextView>(R.id.idiom_answer_3) ||
            v === requireView().findViewById<TextView>(R.id.idiom_answer_4)
        ) {
            /* 用户点击了答案选项 */
            if (!isAnswerSelected) {
                // Answers are accepted only while levels remain and the countdown has run out; the
                // !! require loaded level data.
                if (gameValue?.data?.currentLevel!! < gameValue?.data?.totalLevel!!
                    && remainingCountdown <= 0
                ) {
                    if (!UserPrefs.isAvailable()) {
                        RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
                        return
                    }
                    // Marks the option and its parent layout as selected, which blocks further
                    // taps until the next redraw, then submits and logs the level being answered.
                    if (!v!!.isSelected) {
                        v.isSelected = true
                        val parent = v.parent as ViewGroup
                        parent.isSelected = true
                        submitAnswer((v as TextView).text.toString())
                        val level = (gameValue?.data?.currentLevel!! + 1).toString()
                        StatLogger.getInstance()
                            .logEventWithParams(
                                "成语_成语页_点击答案",
                                "30067",
                                StatParam("event_info", level)
                            )
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_idiom, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticks, because each tick calls requireView, which throws once the view is
        // gone.
        countdownHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownHandler.removeCallbacksAndMessages(null)
        // The receiver exists only if registerLoginReceiver ran, so loads that start directly need
        // no unregistering.
        if (null != loginReceiver) {
            Logger.info(logTag, "成语 | 注销登陆广播")
            LocalBroadcastManager.getInstance(context!!).unregisterReceiver(loginReceiver!!)
        }
        EventHub.unregister(this)
    }

    /**
     * Data loads at once when the last login was within 10 minutes (600 000 ms); otherwise,
     * including when no login time is stored, loading waits for the login broadcast.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        if (System.currentTimeMillis()
                - LocalPrefs.getInstance().getLong("key_login_succeed_time", 0L)
            > 10 * 60 * 1000
        ) {
            // 注册登陆广播
            registerLoginReceiver()
        } else {
            loadIdiomData()
        }
        // Registration matches the unregister in onDestroy and enables the onTabClickEvent
        // subscription.
        EventHub.register(this)
    }
}
