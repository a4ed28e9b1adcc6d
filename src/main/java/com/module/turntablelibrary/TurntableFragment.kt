/*
 * Runs a prize wheel screen. It loads the wheel's game values and a three-tier bonus track through
 * GameValuePresenter, starts a spin on tap, and turns each server result into an envelope, a
 * red-packet dialog or a reward dialog, some of them behind ads. Two snapshots drive it: gameValue
 * is what the wheel shows, and pendingGameValue holds the latest spin result until a dialog
 * reward, a dialog close or the envelope close button assigns it to gameValue. Control runs
 * loadData, then onGameValueLoaded, then onStartClicked and startTurntable, then onLoadSucceeded,
 * then onSpinFinished, then a dialog. A main-thread handler ticks a lock countdown every second
 * and an Rx interval rotates winner lines every ten seconds; onDestroy stops both.
 */
package com.module.turntablelibrary

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.AdInfo
import com.lanvelia.data.AmountType
import com.lanvelia.data.GoldStatusData
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult
import com.lanvelia.data.Task
import com.lanvelia.extra.ExtraAwardProgressBar
import com.lanvelia.global.basic.BasicFragment
import com.lanvelia.main.ExchangeActivity
import com.module.gamevaluelibrary.data.DailyTaskProgress
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.LuckyScratchData
import com.module.gamevaluelibrary.data.PassAwardResult
import com.module.gamevaluelibrary.data.TaskGameCode
import com.module.turntablelibrary.TurntableRelativeLayout.TurntableStatusListener
import app.core.model.NativeAd as AdData
import app.analytics.ListenerAdapter
import app.dailygate.DailyFlags
import app.util.EventBusHelper
import app.router.RouteManager
import app.invite.GameCodes
import app.invite.GameValuePresenter
import app.invite.GameEventListener
import app.invite.GameValueView
import common.module.winner.WinnerRepository
import app.adplacement.AdHelper
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.balance.BalanceSummary
import app.balance.WalletView
import app.balance.WalletCallback
import app.balance.WalletPresenter
import app.config.CoolDownHelper
import app.config.ValueCallback
import app.config.CoolDownType
import common.money.cooldown.RewardDialogHelper
import app.money.feature.RewardAdHelper
import app.config.StateListener
import app.dialog2.GoldRewardDialog
import app.value.DurationValue
import app.ui.RedPacketViewHolder
import app.ui.font.MoneyFormatter
import app.foreground.broadcast.BroadcastActions
import app.foreground.monitor.DoubleRewardChecker
import app.foreground.monitor.ForegroundMonitor
import app.foreground.prefs.LocalPrefs as PrefsManager
import com.lanvelia.global.util.ActivityUtil as ActivityUtils
import app.util2.Logger
import core.device.helper.ScreenUtils
import app.util2.TimeFormatter
import com.lanvelia.global.util.ToastUtil as ToastUtils
import app.core.user.UserPrefs
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import app.presenter.ActivateHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_turntable.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Registered under this route path so it can be created by path. As a TurntableStatusListener it
 * receives onStartClicked and onSpinFinished from turntable_Layout.
 */
@Route(path = "/turntableModule/turntableModule/TurntableFragment")
class TurntableFragment : BasicFragment(), TurntableStatusListener {

    /**
     * Seconds left on the wheel lock. countdownHandler lowers it by one per message, and
     * onStartClicked ignores taps while it is above zero.
     */
    var countDown: Long = 0
    /**
     * Wall-clock milliseconds when the user entered this tab; 0 means no visit is being timed.
     */
    private var enterTime: Long = 0

    /**
     * Both presenter fields are set only by the setPresenter and attach callbacks. Until then
     * every call on them is skipped by the safe calls.
     */
    private var walletPresenter: WalletView? = null
    private var turntablePresenter: GameEventListener? = null
    /**
     * Gold shown in coin_view. A wallet balance update replaces it, and awards add to it locally,
     * so it can run ahead of the server until the next balance update.
     */
    private var coinAmount = 0
    /**
     * The state the wheel is drawn from. It keeps the pre-spin levels until a dialog or the
     * envelope close button assigns pendingGameValue to it.
     */
    private var gameValue: GameValueResult? = null
    /**
     * The latest spin result from onLoadSucceeded. onSpinFinished, buildReportReturn and
     * openRedPacket read its first award.
     */
    private var pendingGameValue: GameValueResult? = null
    /**
     * Ticker position in the winner list; it is advanced before each read.
     */
    private var awardIndex = 0
    private var timerDisposable: Disposable? = null
    /**
     * Ensures updateTurntableView subscribes the winner ticker only once per fragment.
     */
    private var timerStarted = false
    private var loginReceiver: BroadcastReceiver? = null

    /**
     * The reward dialog gets the request code only while the host activity is alive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!ActivityUtils.isAlive(activity)) return
        rewardDialog?.onActivityResult(requireActivity(), requestCode)
    }

    /**
     * Holds the last dialog returned by RewardDialogHelper so that onActivityResult can reach it.
     */
    var rewardDialog: GoldRewardDialog? = null//激励视频dialog
    /**
     * True from showRewardDialog until that dialog is dismissed. onLeave posts jump events only
     * during this window.
     */
    private var showingAdReward = false
    /**
     * True when the open envelope belongs to a bonus-track tier and false for the wheel's own
     * envelope. openRedPacket and the close button branch on it.
     */
    private var isExtraAwardClick = false
    /**
     * openRedPacket sets this before it asks for the wheel award, so the next turntable reply in
     * onLoadSucceeded shows the reward dialog instead of stopping the wheel. Each spin and each
     * loadData clear it.
     */
    private var awardOpened = false
    /**
     * Index in prizeLevels of the tapped bonus tier. Stats report it one-based.
     */
    private var clickExtraAwardIndex = 0
    private var coolDownView: CoolDownHelper? = null //免签倒计时
    /**
     * Guards the open button so only one ad load runs at a time. The ad callbacks clear it once
     * they open the packet.
     */
    private var isOpeningRedPacket = false
    private var turntableType = 1 //奖励弹窗类型 1:金币 2:双倍 3:额外金币

    /**
     * The three bonus tiers built by updatePrizeLevels. updateProgress draws the bar only when all
     * three exist.
     */
    private val prizeLevels: ArrayList<RedPacketViewHolder> = ArrayList()

    /**
     * Each balance update overwrites coinAmount with the reported gold, which discards any local
     * increments. The withdraw and amount callbacks do nothing here.
     */
    private val balanceListener = object : WalletCallback { //红包余额
        override fun onBalanceUpdated(balance: BalanceSummary) {
            coinAmount = balance.gold
            coin_view.text = "${coinAmount}金币"
        }

        override fun setPresenter(presenter: WalletView?) {
            walletPresenter = presenter
        }

        override fun onWithdrawRequested(result: RequestWithdrawResult) {
        }

        override fun onSmallWithdrawResult(smallwithdrawalsResult: SmallwithdrawalsResult) {
        }

        override fun onAmountsLoaded(list: List<AmountType>?) {
        }
    }

    /**
     * Receives callbacks for both game codes. onGameValueLoaded carries the initial state after
     * onGameStart, and onLoadSucceeded carries replies to onGameFinish.
     */
    private var gameValueView = object : GameValueView {
        override fun attach(mPresenter: GameEventListener?) {
            turntablePresenter = mPresenter
        }

        // Handles the reply to onGameFinish. For the wheel it normalises levels the same way as
        // onGameValueLoaded, but it stores the result as pendingGameValue and leaves gameValue on
        // the pre-spin state.
        override fun onLoadSucceeded(gameCode: String?, gameValueResult: GameValueResult) {
            if (gameCode == GameCodes.getTurnTable()) {
                gameValueResult.data?.extensions?.gameTurnTable__new?.config(
                    gameValueResult.data?.currentLevel,
                    gameValueResult.data?.nextCountdown,
                    gameValueResult.data?.totalLevel
                )
                // Caps totalLevel at the wheel's maxLevel. For example, maxLevel 8 with a server
                // total of 10 gives 8. A missing totalLevel stays null.
                gameValueResult.data?.totalLevel = gameValueResult.data?.totalLevel?.let {
                    gameValueResult.data?.extensions?.gameTurnTable__new?.maxLevel!!.coerceAtMost(it)
                }
                // Null when either level is missing. True once every allowed spin is used, e.g.
                // currentLevel 8 with totalLevel 8.
                val isFinish = gameValueResult.data?.totalLevel?.let {
                    gameValueResult.data?.currentLevel?.let { currentLevel ->
                        currentLevel >= gameValueResult.data?.totalLevel!!
                    }
                }
                // When all spins are used, nextCountdown replaces the wheel's countdown, so the
                // cool-down view shows the wait until the next round.
                if (isFinish == true) {
                    gameValueResult.data?.extensions?.gameTurnTable__new?.countDown = gameValueResult.data?.nextCountdown!!
                }
                val turntable = gameValueResult.data?.extensions?.gameTurnTable__new
                // The cool-down view is updated only when the wheel config exists and switchOn is
                // true.
                if (turntable != null && turntable.switchOn == true) {
                    coolDownView?.updateData(
                        gameValueResult.data?.extensions?.gameTurnTable__new?.countDown,
                        gameValueResult.data?.extensions?.gameTurnTable__new?.lock,
                        isFinish,
                        gameValueResult.data?.extensions?.gameTurnTable__new,
                        false
                    )
                }
                pendingGameValue = gameValueResult
                // Every wheel reply completes the daily task step for this game.
                DailyTaskProgress.INSTANCE.completeStep(TaskGameCode.GameTurnTable__new)
                // A first result for a spin stops the wheel on awards[0], and onSpinFinished then
                // shows it. Once openRedPacket has set awardOpened, a turntable result goes
                // straight to the reward dialog instead.
                if (!awardOpened) {
                    // Stops the wheel on the first award, and onSpinFinished reacts once the
                    // animation ends.
                    turntable_Layout?.setResult(true, gameValueResult.data?.awards!![0])
                    // When key_answer_date is not today, the idiom and scratch counters are reset
                    // to 0 and the date is re-stamped. The round-table count is then set to 1
                    // either way.
                    val answerDate = PrefsManager.getInstance().get("key_answer_date", 0L)
                    // 跨天后重置其他玩法的次数
                    if (!TimeFormatter.isSameDay(answerDate)) {
                        PrefsManager.getInstance().put("key_answer_date", System.currentTimeMillis())
                        PrefsManager.getInstance().put("key_idiom_num", 0)
                        PrefsManager.getInstance().put("key_scratch_num", 0)
                    }
                    PrefsManager.getInstance().put("key_round_table_num", 1)
                } else {
                    // This branch is reached after openRedPacket. buildReportReturn adds the award
                    // to coinAmount before the dialog shows.
                    showRewardDialog(buildReportReturn())
                }
                // gameValue still holds the pre-spin level here, so increase=true counts the spin
                // just made. For example, currentLevel 4 draws progress for 5.
                updateProgress(true)
            } else if (gameCode == GameCodes.getPassAward()) {
                val gamePassAward = gameValueResult.data?.extensions?.gamePassAward
                // The bonus track needs exactly three tiers; any other count, or null, hides it.
                if (gamePassAward != null && gamePassAward.size == 3) {
                    updatePrizeLevels(gamePassAward)
                    updateProgress(false)
                } else {
                    extra_layout.visibility = View.GONE
                }
                // A pass-award reply is credited at once: its first award is added to coinAmount
                // and shown in a dialog with doubling off.
                val rr = ReportReturn()
                rr.code = buildTask().code
                rr.awardAmount = gameValueResult.data?.awards!![0].amount!!.toInt()
                coinAmount += rr.awardAmount
                rr.currentAmount = coinAmount
                rr.canDouble = false
                showRewardDialog(rr)
            }
        }

        override fun onLoadFailed(s: String?) {
            if (!ActivityUtils.isAlive(activity)) return
            ToastUtils.show(activity, "网络异常")
            // Stopping the wheel with a null award lets the spin end. onSpinFinished then acts on
            // whatever pendingGameValue holds.
            turntable_Layout?.setResult(true, null)
        }

        override fun onTaskFailed(s: String?) {
            if (!ActivityUtils.isAlive(activity)) return
            ToastUtils.show(activity, "网络异常")
        }

        // Handles the initial load. For the wheel it hides the loader, applies the same level
        // normalisation as onLoadSucceeded and makes the result the displayed gameValue.
        override fun onGameValueLoaded(gameCode: String?, gameValueResult: GameValueResult) {
            if (gameCode == GameCodes.getTurnTable()) {
                loading_view?.visibility = View.GONE
                gameValueResult.data?.extensions?.gameTurnTable__new?.config(
                    gameValueResult.data?.currentLevel,
                    gameValueResult.data?.nextCountdown,
                    gameValueResult.data?.totalLevel
                )
                gameValueResult.data?.totalLevel = gameValueResult.data?.totalLevel?.let {
                    gameValueResult.data?.extensions?.gameTurnTable__new?.maxLevel!!.coerceAtMost(it)
                }
                val isFinish = gameValueResult.data?.totalLevel?.let {
                    gameValueResult.data?.currentLevel?.let { currentLevel ->
                        currentLevel >= gameValueResult.data?.totalLevel!!
                    }
                }
                if (isFinish == true) {
                    gameValueResult.data?.extensions?.gameTurnTable__new?.countDown = gameValueResult.data?.nextCountdown!!
                }
                val turntable = gameValueResult.data?.extensions?.gameTurnTable__new
                if (turntable != null && turntable.switchOn == true) {
                    coolDownView?.updateData(
                        gameValueResult.data?.extensions?.gameTurnTable__new?.countDown,
                        gameValueResult.data?.extensions?.gameTurnTable__new?.lock,
                        isFinish,
                        gameValueResult.data?.extensions?.gameTurnTable__new
                    )
                }
                // Unlike a spin reply, the initial load goes straight to gameValue and redraws the
                // wheel immediately.
                gameValue = gameValueResult
                updateTurntableView()
                updateProgress(false)
            } else if (gameCode == GameCodes.getPassAward()) {
                val gamePassAward = gameValueResult.data?.extensions?.gamePassAward
                if (gamePassAward != null && gamePassAward.size == 3) {
                    updatePrizeLevels(gamePassAward)
                    updateProgress(false)
                } else {
                    extra_layout.visibility = View.GONE
                }
            }
        }

        override fun validateGameCode(gameCode: String) {
        }

        override fun onActionFailed(s: String?) {
        }

        override fun onActionSucceeded(gameCode: String, mGameValueResult: GameValueResult) {
        }

        override fun onStatFailed(s: String?) {
        }
    }

    /**
     * Message id for the one-second tick. startCountDown removes pending messages with this id
     * before posting, so a restart does not stack a second chain.
     */
    val countdownMessageWhat = 6578
    private val countdownHandler: Handler
    private var lastTabIndex = -1

    init {
        // Each tick either unlocks the wheel at zero or lowers countDown and reposts itself after
        // 1000 ms. Starting from 3, the first tick shows 2, the next two show 1 and 0, and the
        // tick three seconds in calls closeOnFinish.
        countdownHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (countDown <= 0) {
                    closeOnFinish()
                } else {
                    countDown -= 1
                    turntable_Layout.setCountDown(TimeFormatter.formatClock(countDown).toString())
                    sendEmptyMessageDelayed(countdownMessageWhat, 1000L)
                }
            }
        }
    }

    /**
     * 每10秒轮播一条中奖用户信息
     */
    private fun startWinnerTicker() {
        // Ticks immediately and then every ten seconds on the main thread. The disposable is kept
        // so that onDestroy can stop it.
        Observable.interval(0L, 10L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    timerDisposable = d
                }

                override fun onNext(t: Long) {
                    // A null list leaves the current line as it is; an empty list clears it.
                    val list = WinnerRepository.getWinners()
                    if (list != null) {
                        if (list.isEmpty()) {
                            award_users?.setText("")
                            return
                        }
                        // The index advances and then wraps. With three winners the lines go 1, 2,
                        // 0, 1, so the first tick skips index 0.
                        awardIndex++
                        if (awardIndex >= list.size) {
                            awardIndex = 0
                        }
                        val award = list[awardIndex].award
                        val text = String.format(
                            getString(R.string.money_sdk_turn_table2_award_user, list[awardIndex].name, award)
                        )
                        if (TextUtils.isEmpty(award)) {
                            award_users?.setText(text)
                        } else {
                            // 高亮中奖金额
                            val builder = SpannableStringBuilder(text)
                            // Colours the text from where the award first appears up to the end of
                            // the line.
                            val span = ForegroundColorSpan(Color.parseColor("#dd3a4b"))
                            builder.setSpan(
                                span,
                                text.indexOf(list[awardIndex].award!!),
                                text.length,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            award_users?.setText(builder)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_turntable ,container ,false)
    }

    /**
     * Releases what the fragment started: the EventBus subscription, the login receiver if one was
     * made, pending countdown ticks and the winner ticker.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        loginReceiver?.let {
            Logger.debug(logTag, "大转盘 | 注销登陆广播")
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        countdownHandler.removeCallbacksAndMessages(null)
        timerDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Redraws bonus progress on every resume without counting a new spin.
        updateProgress(false)
    }

    /**
     * Times visits to this tab. Value 2 starts a visit; any other value ends one and reports its
     * length in minutes with two decimals. For example, 95,000 ms gives 95 s and "1.58".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabClickEvent(mTabClickEvent: DurationValue) {
        if (mTabClickEvent.getValue() != 2){
            if (enterTime != 0L){ //上一次进入大转盘
                val timeDifference = System.currentTimeMillis() - enterTime
                val second = timeDifference / 1000
                val minute = second / 60.0f
                val result = String.format("%.2f", minute)
                StatLogger.getInstance().report("大转盘_转盘页_打开大转盘到离开大转盘的时长", "30086", StatParam("event_info", result))
                Logger.info(logTag, "tab切换 | 退出大转盘 | $result")
            }
            enterTime = 0
        }else if (lastTabIndex != mTabClickEvent.getValue()){
            enterTime = System.currentTimeMillis()
            Logger.info(logTag, "tab切换 | 进入大转盘 | $enterTime")
        }
        lastTabIndex = mTabClickEvent.getValue()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // If the stored login-success time is over ten minutes old, or absent (default 0), loading
        // waits for a LOGIN_SUCCESS local broadcast. Otherwise data loads at once.
        if (System.currentTimeMillis() - PrefsManager.getInstance().get("key_login_succeed_time", 0L) > 10 * 60 * 1000){
            registerLoginReceiver()
        }else{
            loadData()
        }
        EventBusHelper.register(this)
    }

    private fun registerLoginReceiver(){
        Logger.debug(logTag, "大转盘 | 注册登陆广播")
        // The receiver object is created once. It is registered with LocalBroadcastManager, and
        // onDestroy unregisters it.
        if (loginReceiver == null){
            loginReceiver = object : BroadcastReceiver(){
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (BroadcastActions.LOGIN_SUCCESS == intent?.action){
                        Logger.debug(logTag, "大转盘 | 收到登陆成功")
                        loadData()
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastActions.LOGIN_SUCCESS)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(loginReceiver!!, intentFilter)
    }

    private fun updateTurntableView() {
        // Nothing is drawn before the first load sets gameValue.
        val gameValue = gameValue ?: return
        if (!timerStarted) {
            timerStarted = true
            startWinnerTicker()
        }
        // Remaining spins are total minus used; for example, totalLevel 10 and currentLevel 7 show
        // 3.
        turntable_num.text = (gameValue.data?.totalLevel!! - gameValue.data?.currentLevel!!).toString()
        if (gameValue.data?.currentLevel!! >= gameValue.data?.totalLevel!!) {
            turntable_Layout.showNoChancesLeft()
        } else {
            // A positive server countdown starts the local timer only when it is at least the
            // stored "key_turntable_lock_time" (default 0). Otherwise the wheel is left startable.
            if (gameValue.data?.countdown!! > 0) {
                // Example: with a stored lock of 300 and a server countdown of 120, the start
                // button shows; a server countdown of 600 starts the timer.
                if (gameValue.data?.countdown!! >= PrefsManager.getInstance().get("key_turntable_lock_time", 0)) {
                    startCountDown()
                } else {
                    turntable_Layout.showStartButton()
                }
            } else {
                turntable_Layout.showStartButton()
            }
        }
        turntable_Layout.refresh()
        val awards = gameValue.data?.extensions?.gameTurnTable__new?.awards
        if (awards != null) {
            awards.size
            // The wheel segments are set from the config's award list after refresh; a null list
            // leaves the old segments.
            turntable_Layout.setParts(awards)
        }
    }

    private fun initViews() {
        val layoutParams = topStatusHeightView.layoutParams
        layoutParams.height = ScreenUtils.getStatusBarHeight()
        topStatusHeightView.layoutParams = layoutParams
        // The CoolDownHelper is built only when coolDownView is null. Its callback unlocks any
        // LuckyScratchData it is given and hides the start button while locked.
        if (coolDownView == null) {
            coolDownView = CoolDownHelper(
                activity,
                cool_down_turntable_container,
                tv_count_down,
                rl_ad_click,
                cool_down_guide_container,
                tv_guide_click,
                view_guide_icon,
                CoolDownType.TURNTABLE,
                object : ValueCallback {
                    override fun onValue(data: Any?) {
                        if (data is LuckyScratchData) {
                            data.unLock()
                        }
                    }

                    override fun onFlag(locked: Boolean) {
                        turntable_Layout.setStartButtonHidden(locked)
                    }
                })
        }
        val arguments = arguments
        // The back button shows only when the caller passes show_back=true. Tapping it finishes
        // the host activity.
        if (arguments != null && arguments.getBoolean("show_back", false)) {
            back.visibility = View.VISIBLE
            back.setOnClickListener {
                if (ActivityUtils.isAlive(activity)) {
                    activity!!.finish()
                }
            }
        }
        // Withdrawing needs a login. Without one the tap routes to the login screen; otherwise it
        // opens ExchangeActivity and reports the entry stats.
        coin_view.setOnClickListener {
            if (!UserPrefs.isLogin()) {
                RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
                return@setOnClickListener
            }
            val intent = Intent(context, ExchangeActivity::class.java)
            startActivity(intent)
            StatLogger.getInstance().report("提现_提现入口_点击", "30078")
            ActivateHelper.reportActivation(7)
        }
        turntable_Layout?.setOnTurntableStatusListener(this)
        // The switcher builds one-line, end-ellipsised black text views. New lines slide in from
        // the bottom and out through the top.
        award_users.setFactory {
            val textView = TextView(activity)
            textView.textSize = 12.0f
            textView.setTextColor(Color.BLACK)
            textView.maxLines = 1
            textView.ellipsize = TextUtils.TruncateAt.END
            textView
        }
        award_users.inAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom)
        award_users.outAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top)
        // Closing a bonus envelope only logs. Closing the wheel's own envelope also assigns
        // pendingGameValue to gameValue and redraws, so the spin counts even without opening.
        cs_turntable_container.findViewById<View>(R.id.extra_red_packet_close).setOnClickListener {
            extra_red_packet_layout.visibility = View.GONE
            if (isExtraAwardClick) {
                StatLogger.getInstance().report("转盘_关闭额外红包信封", "30192", StatParam("source", "${clickExtraAwardIndex + 1}"))
            } else {
                StatLogger.getInstance().report("转盘_红包奖励_关闭红包信封", "30195")
                gameValue = pendingGameValue
                updateTurntableView()
            }
        }
        // Opening needs an ad first. The packet itself opens from the ad callbacks below, not from
        // this tap.
        cs_turntable_container.findViewById<View>(R.id.extra_red_packet_open).setOnClickListener {
            if (isOpeningRedPacket) {
                return@setOnClickListener
            }
            isOpeningRedPacket = true
            if (isExtraAwardClick) {
                StatLogger.getInstance().report("转盘_点击额外红包信封", "30191", StatParam("source", "${clickExtraAwardIndex + 1}"))
            }
            if (!ActivityUtils.isAlive(activity)) {
                return@setOnClickListener
            }
            val adId = AdPlacementKeys.resolveKey(AdScene.DAZHUANPAN, AdStrategy.EWAIJIANGLI)
            activity?.let { it1 ->
                // 看完激励视频后再打开红包
                AdHelper.loadAd(it1, adId, object : ListenerAdapter() {
                    // Whichever of onFlagEvent or onEventD arrives first opens the packet and
                    // clears the flag. The packet therefore opens at most once per ad load. This
                    // path also plays the coin sound.
                    override fun onFlagEvent(adId: String?, rewarded: Boolean, ad: AdData?) {
                        if (isOpeningRedPacket) {
                            openRedPacket()
                        }
                        isOpeningRedPacket = false
                        playCoinSound()
                    }

                    // Only hides the envelope. The flag stays set and the packet is not opened
                    // here.
                    override fun onEventB(adId: String?, ad: AdData?) {
                        extra_red_packet_layout.visibility = View.GONE
                    }

                    override fun onEventD(adId: String?, ad: AdData?) {
                        extra_red_packet_layout.visibility = View.GONE
                        if (isOpeningRedPacket) {
                            openRedPacket()
                        }
                        isOpeningRedPacket = false
                    }

                    override fun onViewEvent(adId: String?, view: View?, ad: AdData?) {
                    }

                    override fun onSimpleEvent(adId: String?, ad: AdData?) {
                    }

                    override fun onEventC(adId: String?, ad: AdData?) {
                    }
                })
            }
        }
    }

    /**
     * 倒计时结束，解锁转盘并记录当天的锁定时长
     */
    private fun closeOnFinish() {
        countdownHandler.removeCallbacksAndMessages(null)
        turntable_Layout.resetCountDown()
        turntable_Layout.showStartButton()
        // Only the first finish on a calendar day stores today's date, and stores gameValue's
        // countdown as key_turntable_lock_time. updateTurntableView compares server countdowns
        // with that value later.
        val lockDate = PrefsManager.getInstance().get("key_save_turntable_lock_date", "")
        val today = TimeFormatter.formatDate(System.currentTimeMillis())
        if (today != lockDate) {
            PrefsManager.getInstance().put("key_save_turntable_lock_date", today)
            PrefsManager.getInstance().put("key_turntable_lock_time", gameValue?.data?.countdown!!)
        }
    }

    private fun openRedPacket() {
        // For a bonus tier it sends the tier level to the pass-award game, and the reply in
        // onLoadSucceeded shows the reward dialog. For the wheel envelope it sends the first
        // pending award's rewardId after setting awardOpened, so the turntable reply goes to
        // showRewardDialog.
        if (isExtraAwardClick) {
            // Skips indexes outside prizeLevels; with three tiers, only 0 to 2 pass.
            if (clickExtraAwardIndex < 0 || clickExtraAwardIndex + 1 > prizeLevels.size) {
                return
            }
            val prizeLevel = prizeLevels[clickExtraAwardIndex]
            val jsonObject = JSONObject()
            jsonObject.put("level", prizeLevel.level)
            turntablePresenter?.onGameFinish(GameCodes.getPassAward(), jsonObject.toString())
            StatLogger.getInstance().report("转盘_进度条额外红包奖励", "30193", StatParam("source", "${clickExtraAwardIndex + 1}"))
        } else {
            val awards = pendingGameValue?.data?.awards
            val jsonObject = JSONObject()
            jsonObject.put("rewardId", awards!![0].rewardId.toString())
            awardOpened = true
            val rr = ReportReturn()
            rr.code = buildTask().code
            rr.awardAmount = awards[0].amount!!.toInt()
            rr.currentAmount = coinAmount
            rr.canDouble = false
            turntablePresenter?.onGameFinish(GameCodes.getTurnTable(), jsonObject.toString())
            StatLogger.getInstance().report("转盘_红包奖励_打开红包信封", "30194")
        }
    }

    override fun onPageShow() {
        // While the activity is alive it logs the page view, and it refreshes the wallet only once
        // a game value has loaded.
        if (ActivityUtils.isAlive(activity)) {
            if (gameValue != null) {
                walletPresenter?.load()
            }
            StatLogger.getInstance().report("大转盘_转盘页_展示", "30084")
        }
    }

    private fun startTurntable() {
        if (!UserPrefs.isLogin()) {
            RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
            return
        }
        // startSpin returning true means a spin really began. Only then is the server asked, and
        // only then is the local spin count raised. TaskGuide step 8 completes on exactly the
        // third counted spin.
        if (turntable_Layout?.startSpin() == true) {
            // Cleared so that the reply to this spin stops the wheel rather than opening the
            // reward dialog.
            awardOpened = false
            turntablePresenter?.onGameFinish(GameCodes.getTurnTable())
            val times = PrefsManager.getInstance().get("key_turntable_time", 0) + 1
            PrefsManager.getInstance().put("key_turntable_time", times)
            if (times == 3) {
                ActivateHelper.reportActivation(8)
            }
        }
    }

    private fun playCoinSound() {
        val mediaPlayer = MediaPlayer.create(context, com.lanvelia.R.raw.money_sdk_coin_down)
        // Example: media volume 10 of 15 gives 1 − 10/16 = 0.375. Volume 0, or no AudioManager,
        // gives 1.
        val audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // 系统媒体音量越大，金币音效播放得越轻
        val volume = 1 - (audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0).toFloat() /
                ((audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0) + 1)
        mediaPlayer.setVolume(volume, volume)
        // Each sound uses a new player that releases itself on completion.
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.start()
    }

    private fun startCountDown() {
        // Loads countDown from gameValue's countdown. Zero or less unlocks at once. Otherwise it
        // shows the start value and begins the tick chain immediately, after clearing any earlier
        // chain.
        gameValue?.let {
            countDown = it.data?.countdown!!.toLong()
            if (countDown <= 0L) {
                closeOnFinish()
            } else {
                turntable_Layout.setCountDown(TimeFormatter.formatClock(countDown).toString())
                countdownHandler.removeMessages(countdownMessageWhat)
                countdownHandler.sendEmptyMessage(countdownMessageWhat)
            }
        }
    }

    /**
     * Hides an open envelope but still returns the parent's answer, so hiding it does not by
     * itself consume the back press.
     */
    override fun onBackPressed(): Boolean {
        if (extra_red_packet_layout.visibility == View.VISIBLE) {
            extra_red_packet_layout.visibility = View.GONE
        }
        return super.onBackPressed()
    }

    override fun onLeave() {
        super.onLeave()
        // While a reward dialog is up, leaving the page posts a jump event named by turntableType.
        // Values other than 1 to 3 post nothing.
        if (showingAdReward) {
            when (turntableType) {
                1 -> ForegroundMonitor.pageTracker.postJumpEvent("大转盘金币-领取-跳出")
                2 -> ForegroundMonitor.pageTracker.postJumpEvent("大转盘双倍金币-领取-跳出")
                3 -> ForegroundMonitor.pageTracker.postJumpEvent("大转盘额外金币-领取-跳出")
            }
        }
    }

    /**
     * Bonus-tier envelope: shows the amount in yuan with the tips line and a fixed title.
     */
    private fun showExtraRedPacket(amount: String) {
        extra_red_packet_layout.visibility = View.VISIBLE
        cs_turntable_container.findViewById<View>(R.id.extra_red_packet_prize_tips).visibility = View.VISIBLE
        cs_turntable_container.findViewById<TextView>(R.id.extra_red_packet_prize).text = amount + "元"
        cs_turntable_container.findViewById<View>(R.id.extra_red_packet_prize).visibility = View.VISIBLE
        cs_turntable_container.findViewById<TextView>(R.id.extra_red_packet_title).text = "额外奖励"
        cs_turntable_container.findViewById<View>(R.id.extra_red_packet_title).visibility = View.VISIBLE
        playCoinSound()
    }

    /**
     * Wheel envelope: the gold amount becomes the title, and the prize and tips views are hidden.
     */
    private fun showRedPacketCoin(amount: String) {
        extra_red_packet_layout.visibility = View.VISIBLE
        cs_turntable_container.findViewById<View>(R.id.extra_red_packet_prize_tips).visibility = View.GONE
        cs_turntable_container.findViewById<TextView>(R.id.extra_red_packet_title).text = amount + "金币"
        cs_turntable_container.findViewById<View>(R.id.extra_red_packet_prize).visibility = View.GONE
        playCoinSound()
    }

    /**
     * Every report built here uses the roundTable code.
     */
    private fun buildTask(): Task {
        val task = Task()
        task.code = "roundTable"
        task.name = "大转盘"
        return task
    }

    private fun loadData() {
        // Neither presenter is stored from these constructor calls. The calls that follow work
        // only if attach and setPresenter have already set the fields.
        GameValuePresenter(gameValueView)
        WalletPresenter(balanceListener)
        walletPresenter?.load()
        turntablePresenter?.onGameStart(GameCodes.getTurnTable())
        turntablePresenter?.onGameStart(GameCodes.getPassAward())
        awardOpened = false
    }

    /**
     * 转盘停止后按奖励类型展示结果
     */
    override fun onSpinFinished() {
        // Acts on pendingGameValue's first award. showType 1 shows the gold envelope and showType
        // 2 opens the red-packet dialog at once. Any other type shows the reward dialog when
        // awardType is 0 and only redraws otherwise. With no pending result the wheel is just
        // redrawn.
        val result = pendingGameValue
        if (result != null) {
            val award = result.data?.awards!![0]
            val showType = award.showType
            if (showType == 1) {
                isExtraAwardClick = false
                showRedPacketCoin(award.amount?.toInt().toString())
            } else if (showType == 2) {
                if (!ActivityUtils.isAlive(activity)) {
                    return
                }
                val rr = ReportReturn()
                rr.code = buildTask().code
                rr.awardAmount = pendingGameValue?.data?.awards!![0].amount!!.toInt()
                // The award is credited to coinAmount before the dialog, and onReward then adds
                // the dialog's own amount on top.
                coinAmount += rr.awardAmount
                rr.currentAmount = coinAmount
                rr.canDouble = false
                val adInfo = AdInfo()
                adInfo.dialog_id = AdPlacementKeys.resolveKey(AdScene.DAZHUANPAN, AdStrategy.TANKUANG)
                // Rewarding or closing this dialog assigns the pending result to gameValue and
                // redraws the wheel.
                rewardDialog = RewardDialogHelper.showRedPacketDialog(activity!!, buildTask(), adInfo, rr, object : RewardDialogHelper.RewardListener {
                    override fun onReward(amount: Int) {
                        coinAmount += amount
                        coin_view.text = "${MoneyFormatter.format(coinAmount)}金币"
                        gameValue = pendingGameValue
                        updateTurntableView()
                        updateProgress(false)
                        playCoinSound()
                    }

                    override fun onClose() {
                        gameValue = pendingGameValue
                        updateTurntableView()
                    }

                    override fun onShow() {
                    }

                    override fun onAdClick() {
                    }
                })
            } else {
                if (award.awardType == 0) {
                    showRewardDialog(buildReportReturn())
                } else {
                    updateTurntableView()
                }
            }
        } else {
            updateTurntableView()
        }
        // The cool-down view is shown after every spin result.
        coolDownView?.showView()
    }

    private fun buildReportReturn(): ReportReturn {
        // Reads the first pending award and adds it to coinAmount, so every call credits it again.
        // An awardExtra of type 1 allows doubling and type 2 carries amountExtra; power is copied
        // for any type.
        val rr = ReportReturn()
        rr.code = buildTask().code
        rr.awardAmount = pendingGameValue?.data?.awards!![0].amount!!.toInt()
        coinAmount += rr.awardAmount
        rr.currentAmount = coinAmount
        val awardExtra = pendingGameValue?.data?.awardExtra
        if (awardExtra != null) {
            val type = awardExtra.type
            rr.canDouble = type == 1
            rr.power = awardExtra.power
            if (type == 2) {
                rr.amountExtra = awardExtra.amountExtra
            }
        }
        return rr
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // The cool-down view is shown again each time the fragment becomes visible.
        if (visible) {
            coolDownView?.showView()
        }
    }

    /**
     * 刷新额外奖励进度
     */
    private fun updatePrizeLevels(list: List<PassAwardResult>) {
        // Rebuilds the three tiers in list order, with taked 1 meaning taken. A null level, amount
        // or taked on an entry stops the build at that entry. The tiers already added remain, and
        // updateProgress then skips the bar.
        prizeLevels.clear()
        try {
            var level = list[0].level ?: throw NullPointerException()
            val amount1 = list[0].amount ?: throw NullPointerException()
            val complete1 = (list[0].taked ?: throw NullPointerException()) == 1
            prizeLevels.add(RedPacketViewHolder(
                1, level,
                amount1,
                complete1, cs_turntable_container.findViewById<View>(R.id.extra_award_layout_1),
                cs_turntable_container.findViewById<TextView>(R.id.extra_award_progress_txt_1)
            ))
            level = list[1].level ?: throw NullPointerException()
            val amount2 = list[1].amount ?: throw NullPointerException()
            val complete2 = (list[1].taked ?: throw NullPointerException()) == 1
            prizeLevels.add(RedPacketViewHolder(
                2,level,
                amount2,
                complete2, cs_turntable_container.findViewById<View>(R.id.extra_award_layout_2),
                cs_turntable_container.findViewById<TextView>(R.id.extra_award_progress_txt_2)
            ))
            level = list[2].level ?: throw NullPointerException()
            val amount3 = list[2].amount ?: throw NullPointerException()
            val complete3 = (list[2].taked ?: throw NullPointerException()) == 1
            prizeLevels.add(RedPacketViewHolder(
                5, level,
                amount3,
                complete3, cs_turntable_container.findViewById<View>(R.id.extra_award_layout_3),
                cs_turntable_container.findViewById<TextView>(R.id.extra_award_progress_txt_3)
            ))

            // Each tier shows its level. A taken tier is half transparent and stops shaking; an
            // untaken tier opens the bonus envelope for its amount on tap.
            prizeLevels.forEachIndexed { index, viewHolder ->
                viewHolder.progressText.text = viewHolder.level.toString()
                //已经完成的置灰
                viewHolder.layout.alpha = if (viewHolder.taken) 0.5F else 1.0F
                if (viewHolder.taken) {
                    viewHolder.layout.clearAnimation()
                }
                viewHolder.layout.setOnClickListener {
                    if (viewHolder.taken) {
                        return@setOnClickListener
                    }
                    clickExtraAwardIndex = index
                    isExtraAwardClick = true
                    showExtraRedPacket(viewHolder.amount)
                }
            }

        } catch (ignore: Exception) {
        }
    }

    /**
     * 刷新进度
     */
    private fun updateProgress(increase: Boolean) {
        // The spin count is gameValue's currentLevel, plus one when increase is set. Before any
        // gameValue it falls back to a per-day counter, and increase also stores the raised value
        // back.
        val levelCount = gameValue?.data?.currentLevel?.let { if (increase) it + 1 else it } ?: let {
            var levelCount = DailyFlags.getInt("TodayTurntableTimes", 0)
            if (increase) {
                levelCount++
                DailyFlags.putInt("TodayTurntableTimes", levelCount)
            }
            levelCount
        }
        if (prizeLevels.size == 3) {
            val level1Count = prizeLevels[0].level
            val level2Count = prizeLevels[1].level
            val level3Count = prizeLevels[2].level
            // Maps the count onto a 0–30 bar, ten per tier. With levels 3, 6 and 10, count 2 gives
            // 6.67, 4 gives 10 + 1/3·10 = 13.33, 8 gives 25, and 12 gives 30. A shared edge such
            // as 3 takes the earlier branch, which yields the same 10.
            val progress = when (levelCount) {
                in 0..level1Count -> levelCount * 1.0f / level1Count * 10
                in level1Count..level2Count -> 10 + (levelCount - level1Count * 1.0f) / (level2Count - level1Count) * 10
                in level2Count..level3Count -> 20 + (levelCount - level2Count * 1.0f) / (level3Count - level2Count) * 10
                in level3Count..Int.MAX_VALUE -> 30f
                else -> 0f
            }
            cs_turntable_container.findViewById<ExtraAwardProgressBar>(R.id.extra_award_progress).setProgress(progress)

        }
        // Every reached but untaken tier starts shaking; updatePrizeLevels clears the animation
        // once the tier is taken.
        prizeLevels.forEach {
            if (levelCount >= it.level && !it.taken) {
                startRotateAnimation(it.layout)
            }
        }
    }

    override fun onStartClicked() {
        if (!ActivityUtils.isAlive(activity)) return
        // Refuses a spin with a toast when all spins are used and silently while the countdown
        // runs. Otherwise it starts the spin and logs the current level.
        val currentLevel = gameValue?.data?.currentLevel!!
        if (currentLevel >= gameValue?.data?.totalLevel!!) {
            ToastUtils.show(activity, "今日次数已用完，请明天再来！")
            return
        }
        if (countDown > 0L) {
            return
        }
        startTurntable()
        StatLogger.getInstance().report("大转盘_转盘页_点击立即抽奖", "30085", StatParam("event_info", gameValue?.data?.currentLevel!!))
    }

    /**
     * 可领取的额外奖励左右摇晃
     */
    private fun startRotateAnimation(view: View) {
        // Swings ±20° around the view's centre, 80 ms each way, reversing endlessly until cleared.
        val animation = RotateAnimation(-20.0f, 20.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.repeatCount = Animation.INFINITE
        animation.duration = 80L
        animation.repeatMode = Animation.REVERSE
        view.startAnimation(animation)
    }

    private fun showRewardDialog(rr: ReportReturn){
        if (!ActivityUtils.isAlive(activity)) return
        coin_view.text = "${coinAmount}金币"
        val adInfo = AdInfo()
        adInfo.dialog_id = AdPlacementKeys.resolveKey(AdScene.DAZHUANPAN, AdStrategy.TANKUANG)
        adInfo.double_id = AdPlacementKeys.resolveKey(AdScene.DAZHUANPAN, AdStrategy.TANKUANGFANBEI)
        adInfo.rvideo_id = AdPlacementKeys.resolveKey(AdScene.DAZHUANPAN, AdStrategy.TANKUANGHOU)
        // Stat type: amountExtra above 0 gives 2, then canDouble gives 1, else 0. For example,
        // amountExtra 5 with canDouble true is type 2.
        val type = when{
            rr.amountExtra > 0 -> 2
            rr.canDouble -> 1
            else -> 0
        }
        StatLogger.getInstance().report("弹窗_奖励弹窗_展示", "30196", StatParam("source",3), StatParam("type", type))

        rewardDialog = RewardDialogHelper.showRewardDialog(activity!!, buildTask(), adInfo, rr, object : RewardDialogHelper.RewardListener {
            override fun onShow() {
            }

            // Rewarding adds the dialog's amount, assigns pendingGameValue to gameValue and
            // redraws both the wheel and the progress.
            override fun onReward(amount: Int) {
                coinAmount += amount
                coin_view.text = "${coinAmount}金币"
                gameValue = pendingGameValue
                updateTurntableView()
                updateProgress(false)
                playCoinSound()
            }

            override fun onClose() {
                // Closing assigns the pending result only when there is one, and redraws either
                // way.
                if (pendingGameValue != null) {
                    gameValue = pendingGameValue
                }
                updateTurntableView()
            }

            override fun onAdClick() {
            }

        })
        // The dismiss listener is set before showingAdReward turns true, and clears it when the
        // dialog goes away.
        rewardDialog?.setOnDismissListener {
            showingAdReward = false
        }
        turntableType = DoubleRewardChecker.resolveRewardLevel(rr, adInfo)
        showingAdReward = true

        val video_actual = gameValue?.data?.ads?.actual?.video
        // When gameValue's ads.actual.video is 1, a reward video starts right after the dialog.
        // Three of its events report stats 0, 1 and 2, and onFlagEvent plays the coin sound.
        if (video_actual != null && video_actual == 1){
            val card = GoldStatusData()
            card.before = AdPlacementKeys.resolveKey(AdScene.DAZHUANPAN, AdStrategy.TANKUANGQIAN)
            RewardAdHelper.showRewardVideo(activity!!, card, object : StateListener { override fun onStart() {}; override fun onStop() {} }, object : ListenerAdapter() {
                override fun onFlagEvent(adId: String?, rewarded: Boolean, ad: AdData?) {
                    playCoinSound()
                }

                override fun onEventC(adId: String?, ad: AdData?) {

                }

                override fun onEventD(adId: String?, ad: AdData?) {
                    turntablePresenter?.reportStat(GameCodes.getTurnTable(), 0, ad?.adType)
                }

                override fun onEventB(adId: String?, ad: AdData?) {
                    turntablePresenter?.reportStat(GameCodes.getTurnTable(), 1, ad?.adType)
                }

                override fun onSimpleEvent(adId: String?, ad: AdData?) {
                    turntablePresenter?.reportStat(GameCodes.getTurnTable(), 2, ad?.adType)
                }

                override fun onViewEvent(adId: String?, view: View?, ad: AdData?) {
                }
            })
        }
    }

    companion object
}
