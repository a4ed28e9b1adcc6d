/*
 * Shows the signed-in user's profile header, gold and currency balance, invitation code, a daily
 * task list and a four-node activity-reward panel, and runs reward claims for tasks and activity
 * levels. initPresenters builds the wallet, invite and game presenters, and each one hands itself
 * back through its callback object into dailyPresenter, invitePresenter or gamePresenter, which
 * every later call goes through. A task claim runs from onItemClick to a reward video, then
 * reportStat, validateGameCode, onGameFinish and onLoadSucceeded, which shows the award dialog. An
 * activity-level claim starts from the red-packet panel and takes the same path with the
 * pass-award game code. State shared between these callbacks (adPending, dailyTaskResult,
 * passAwardResult, taskWallResult and the loaded flags) decides which step runs next.
 */
package com.model.task

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.abtest.AbTestConfig
import app.adplacement.AdManager
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.balance.BalanceReader
import app.balance.BalanceSummary
import app.balance.WalletCallback
import app.balance.WalletPresenter
import app.balance.WalletView
import app.config.CountDownController
import app.config.RewardDialogFactory
import app.config.RewardDialogListener
import app.config.RewardVideoManager
import app.core.user.UserPrefs
import app.dialog2.GoldRewardDialog
import com.bumptech.glide.Glide as ImageLoader
import app.foreground.broadcast.BroadcastActions
import app.foreground.monitor.DoubleRewardChecker
import app.foreground.monitor.ForegroundMonitor
import app.foreground.prefs.LocalPrefs
import app.invite.GameCodes
import app.invite.GameEventListener
import app.invite.GameValuePresenter
import app.invite.GameValueView
import app.invite.mvp.InviteCodePresenter
import app.invite.mvp.InviteCodePresenterImpl
import app.invite.mvp.InviteCodeView
import c.o.liveduration.StatLogger
import app.presenter.ActivateHelper
import app.router.RouteManager
import app.util.DensityUtil
import app.util.EventBusHelper
import com.lanvelia.global.util.ToastUtil
import com.lanvelia.global.util.ActivityUtil
import app.util2.DeviceInfo
import app.util2.Logger
import app.value.DurationValue
import app.wechat.login.WeChatAuth

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.AdInfo
import com.lanvelia.data.AmountType
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult
import com.lanvelia.data.Task
import com.lanvelia.data.WeChatLoginResult
import com.lanvelia.extra.ExtraAwardProgressBar
import com.lanvelia.global.basic.BasicFragment
import com.lanvelia.global.view.RoundedImageView
import com.lanvelia.main.ExchangeActivity
import com.module.gamevaluelibrary.data.DailyTaskProgress
import com.module.gamevaluelibrary.data.DailyTaskResult
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.PassAwardResult
import com.module.gamevaluelibrary.data.TaskGameCode
import com.module.gamevaluelibrary.data.TaskWallResult
import com.module.gamevaluelibrary.data.UserInviteInfoResult

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The user page showing account info, balance and daily tasks.
 */
@Route(path = "/dailyTaskModel/dailyTaskModel/UserFragment")
class UserFragment : BasicFragment(), View.OnClickListener
    , DailyTaskView.OnTaskClickListener, DailyAchievementView.OnAchievementClickListener {

    // Reward dialog created by showAwardDialog; onActivityResult forwards request codes to it.
    private var dialog: GoldRewardDialog? = null
    // Created lazily by startCountdown and reused for every later countdown; stopped in onDestroy.
    private var countDownTimer: CountDownController? = null

    // Posts a jump event only while the award dialog is open, labelled by dialogType (1 ordinary,
    // 2 double, 3 extra); any other type posts nothing.
    override fun onPageLeave() {
        super.onPageLeave()
        if (!dialogShowing) {
            return
        }
        when(dialogType) {
            REWARD_TYPE_ORDINARY -> ForegroundMonitor.pageTracker.postJumpEvent("每日任务金币-领取-跳出")
            REWARD_TYPE_DOUBLE -> ForegroundMonitor.pageTracker.postJumpEvent("每日任务双倍金币-领取-跳出")
            REWARD_TYPE_EWAIJIANGLI -> ForegroundMonitor.pageTracker.postJumpEvent("每日任务额外金币-领取-跳出")
        }
    }

    // Position of the last activity item tapped; onLoadSucceeded logs it plus one, so position 0
    // is reported as level 1.
    private var awardPosition = 0
    // Mirrors the latest onVisibleChanged value and gates list refreshes from the
    // DailyTaskProgress listener.
    private var visibleToUser = false

    // Starts at -1 so the first tab event always counts as a change.
    private var lastTabId: Int = -1

    // Task whose reward video finished last; validateGameCode sends its preAwardId and gameCode
    // with the claim.
    private var dailyTaskResult: DailyTaskResult? = null
    // Activity item tapped last; validateGameCode sends its level with the pass-award claim.
    private var passAwardResult: PassAwardResult? = null

    // Redraws the task list each time the page becomes visible, because progress can change while
    // it is hidden; nothing happens until the task wall has loaded.
    override fun onVisibleChanged(isVisibleToUser: Boolean) {
        super.onVisibleChanged(isVisibleToUser)
        visibleToUser = isVisibleToUser
        if (visibleToUser) {
            refreshDailyTasks()
        }
    }

    /**
     * The daily presenter for load and show the daily information.
     */
    private var dailyPresenter: WalletView? = null

    // Only inflates the layout; listeners and data are set up in onViewCreated.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    // Unregisters the login receiver only if one was created, then stops the countdown and leaves
    // EventBus.
    override fun onDestroy() {
        super.onDestroy()

        loginReceiver?.run {
            Logger.i(TAG, "我的 | 注销登陆广播")
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(this)
        }

        countDownTimer?.stop()

        EventBusHelper.unregister(this)
    }

    // Delivered on the main thread after a WeChat login, so the header is redrawn with the new
    // name and picture.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WeChatLoginResult){
        refreshUserInfo()
    }

    // Logs a click only when the user arrives on this tab from another tab. The tab's index is 4
    // under flag A and 3 otherwise; without the flag, events 3, 3, 1, 3 log twice.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabClickEvent(mTabClickEvent: DurationValue){
        val tabId = mTabClickEvent.getValue()
        val tabIndex = if (AbTestConfig.isFlagA()) 4 else 3
        if (tabId == tabIndex && lastTabId != tabId) {
            StatLogger.getInstance().logEvent("我的-点击", "30196")
        }
        lastTabId = tabId
    }

    // initViews must run first so the views are wired before any presenter answers. If the last
    // recorded login is more than 10 minutes (600000 ms) old, or was never recorded (default 0),
    // presenters wait for the login broadcast. A login 5 minutes ago starts them at once.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        if (System.currentTimeMillis() - LocalPrefs.getInstance().getLong("key_login_succeed_time", 0L) > 10 * 60 * 1000) {
            registerLoginReceiver()
        }else {
            initPresenters()
        }

        EventBusHelper.register(this)
    }

    // Only balance updates and presenter attachment do work here; the amount and withdraw
    // callbacks are ignored on this page.
    private val walletCallback =
        object : WalletCallback {
            override fun onAmountsLoaded(amountTypes: List<AmountType>?) {

            }

            override fun onWithdrawRequested(mRequestWithdrawResult: RequestWithdrawResult) {

            }

            override fun onSmallWithdrawResult(mSmallwithdrawalsResult: SmallwithdrawalsResult) {

            }

            override fun onBalanceUpdated(balanceSummary: BalanceSummary) {
                // Gold is shown as its number and currency as the string it arrives as, both in
                // gradient text views.
                val userCoins = requireView().findViewById(R.id.tv_user_coins) as GradientColorTextView
                userCoins.text = balanceSummary.gold.toString()
                val userMoney = requireView().findViewById(R.id.tv_user_money) as GradientColorTextView
                userMoney.text = balanceSummary.currency
            }

            // Stores the presenter so initPresenters can call load on it right after constructing
            // it.
            override fun onPresenterAttached(presenter: WalletView?) {
                dailyPresenter = presenter
            }
        }

    /**
     * Init the presenter for user infos.
     */
    private fun initPresenters() {
        // Sizes the spacer view to the status bar height so the header starts below it.
        val params = requireView().findViewById<View>(R.id.topStatusHeightView).layoutParams
        params.height = DeviceInfo.getStatusBarHeight()
        requireView().findViewById<View>(R.id.topStatusHeightView).layoutParams = params

        refreshUserInfo()
        // Each presenter hands itself back through the callback's attach().
        WalletPresenter(walletCallback)
        // dailyPresenter is read straight after construction, so load runs here only if the
        // constructor has already attached the presenter.
        dailyPresenter?.load()

        // The new presenters are not kept from these expressions; they are reachable only through
        // what attach stores.
        InviteCodePresenterImpl(inviteCallback)
        GameValuePresenter(gameCallback)
        // The loaded flags are set only on success, so repeated calls from reloadData or the login
        // broadcast skip finished loads and retry failed ones.
        if (!inviteInfoLoaded) {
            invitePresenter?.loadInviteInfo(GameCodes.getInvite())
        }

        if (!gameStartLoaded) {
            // Both start requests go through gamePresenter with different game codes;
            // onGameValueLoaded tells the answers apart by code.
            gamePresenter?.onGameStart(GameCodes.getTaskWall())
        }

        if (!passAwardLoaded) {
            gamePresenter?.onGameStart(GameCodes.getPassAwardTaskWall())
        }
    }

    // Built once and reused, so repeated registration never creates a second receiver object.
    private var loginReceiver: BroadcastReceiver? = null

    // The receiver stays registered until onDestroy, so every LOGIN_SUCCEED broadcast reruns
    // initPresenters; the loaded flags keep that from reloading finished data.
    private fun registerLoginReceiver() {
        Logger.i(TAG, "我的 | 注册登陆广播")
        if (null == loginReceiver) {
            loginReceiver =
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        if (BroadcastActions.LOGIN_SUCCEED == intent?.action) {
                            Logger.i(TAG, "我的 | 收到登陆成功")
                            initPresenters()
                        }
                    }
                }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastActions.LOGIN_SUCCEED)
        // Non-null here, because the branch above assigns the receiver whenever it is null.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(loginReceiver!!, intentFilter)
    }

    // Only invite-info loading and presenter attachment matter on this page; the code-entry and
    // award callbacks do nothing.
    private val inviteCallback = object : InviteCodeView {
        override fun onInviteInfoError(msg: String?) {
            Logger.e(TAG, "onLoadInviteInfoFailure,msg = " + msg)
        }

        override fun onInviteInfoLoaded(mUserInviteInfoResult: UserInviteInfoResult) {
            Logger.d(TAG, "onLoadInviteInfoSuccess")
            inviteInfoLoaded = true
            // The chain yields null if any level is missing, and String.format then prints the
            // text "null" after the label.
            val codeValue: String? = mUserInviteInfoResult.data?.invitation?.inviteCode
            requireView().findViewById<TextView>(R.id.tv_user_invitation_code).text = String.format("邀请码：%s", codeValue)
        }

        override fun attach(mPresenter: InviteCodePresenter) {
            invitePresenter = mPresenter
        }

        override fun onInviteCodeEntered(mInviteCodeResult: InviteCodeResult) {

        }

        override fun onAwardsLoaded(mInviteCodeResult: InviteCodeResult) {

        }

        override fun onEnterCodeError(msg: String?) {

        }

        override fun onAwardsError(msg: String?) {

        }

    }

    // True from showAwardDialog until the dialog is dismissed; onPageLeave reads it.
    private var dialogShowing = false

    // Answers from the game presenter; the two loaded callbacks and validateGameCode branch on
    // whether the game code is the task wall or the pass-award wall.
    private val gameCallback = object : GameValueView {
        override fun onActionFailed(msg: String?) {

        }

        override fun onActionSucceeded(gameCode: String, gameValueResult: GameValueResult) {

        }

        override fun attach(mPresenter: GameEventListener?) {
            gamePresenter = mPresenter
        }

        // The claims are game finishes: the presenter answers them here (onAction* answer a double).
        override fun onLoadFailed(msg: String?) {
            // Clears adPending so a failed claim does not block later task videos.
            adPending = false
            Logger.e(TAG, "onGameFinishFailure:msg = " + msg)
            ToastUtil.showToast("网络异常")
        }

        // A failed video report clears adPending for the same reason.
        override fun onStatFailed(msg: String?) {
            adPending = false
            Logger.i(TAG, "onAdStateFailure : msg = " +  msg + " ")
            ToastUtil.showToast("网络异常")

        }

        // Only logged; gameStartLoaded and passAwardLoaded stay false, so the next initPresenters
        // retries.
        override fun onTaskFailed(msg: String?) {
            Logger.e(TAG, "onGameStartFailure:" + msg)
        }

        override fun onLoadSucceeded(gameCode: String?, gameValueResult: GameValueResult) {
            // The balance is reloaded after every successful claim, whichever wall it came from.
            dailyPresenter?.load()
            if (gameCode == GameCodes.getTaskWall()) {
                adPending = false
                Logger.d(TAG, "onGameFinishSuccess:" + "gameCode = " + gameCode)
                // Replaces the cached wall with the server's new state before the list is redrawn.
                taskWallResult = gameValueResult.data?.extensions?.gameTaskWall

                refreshDailyTasks()
                // The dialog shows the first award's amount converted to Int.
                val amount: Int = gameValueResult.data!!.awards!![0].amount!!.toInt()
                showAwardDialog(amount)
                requireView().findViewById<DailyAchievementView>(R.id.view_daily_achievement_parent).setProgress(1)

                if (null != dailyTaskResult) {
                    // The when covers the six TaskGameCode constants, each mapped to its own
                    // statistic label.
                    val message = when (TaskGameCode.valueOf(dailyTaskResult!!.gameCode)) {
                        TaskGameCode.GameLuckyScratch -> "刮刮卡-领取奖励"
                        TaskGameCode.GameOpenbox -> "开宝箱-领取奖励"
                        TaskGameCode.GameTurnTable__new -> "大转盘-领取奖励"
                        TaskGameCode.GameWordChain -> "猜成语-领取奖励"
                        TaskGameCode.GameSignin -> "每日签到-领取奖励"
                        TaskGameCode.video_unlock -> "广告解锁-领取奖励"
                    }
                    StatLogger.getInstance().logEvent(message, "30196")
                }
            } else if (gameCode == GameCodes.getPassAwardTaskWall()) {
                // Hides the red-packet panel once its level has been claimed.
                requireView().findViewById<View>(R.id.extra_red_packet_layout).visibility = View.GONE
                val awardNodes =
                    gameValueResult.data?.extensions?.gamePassAward__taskWall

                // The nodes are replaced only when exactly four arrive, matching the four nodes
                // set in initViews.
                if (awardNodes?.size == 4) {
                    requireView().findViewById<DailyAchievementView>(R.id.view_daily_achievement_parent).run {
                        this.setData(awardNodes)
                    }
                }

                val amount: Int = gameValueResult.data!!.awards!![0].amount!!.toInt()
                showAwardDialog(amount)
                if (null != passAwardResult) {
                    // The label uses awardPosition plus one; the third item (position 2) logs
                    // "活跃度-3-领取奖励".
                    val message = String.format("活跃度-%s-领取奖励", awardPosition + 1)
                    StatLogger.getInstance().logEvent(message, "30196")
                }
            }

        }

        // Answers the start requests sent from initPresenters and from the countdown.
        override fun onGameValueLoaded(gameCode: String?, gameValueResult: GameValueResult) {
            if (gameCode == GameCodes.getTaskWall()) {
                gameStartLoaded = true
                Logger.d(TAG, "onGameStartSuccess:" + "gameCode = " + gameCode)
                taskWallResult = gameValueResult.data?.extensions?.gameTaskWall
                gameValueResult.data?.run {
                    // nextCountdown is passed on as seconds; startCountdown turns it into
                    // milliseconds and reloads the wall when it ends.
                    startCountdown(this.nextCountdown)
                }
                refreshDailyTasks()
                requireView().findViewById<DailyAchievementView>(R.id.view_daily_achievement_parent).run {
                    // Experience comes from DailyTaskProgress.takeNumber applied to the freshly
                    // loaded wall.
                    this.setExperience(DailyTaskProgress.INSTANCE.takeNumber(taskWallResult))
                }
            } else if (gameCode == GameCodes.getPassAwardTaskWall()) {
                passAwardLoaded = true
                val awardNodes =
                    gameValueResult.data?.extensions?.gamePassAward__taskWall

                // The activity panel is shown only with exactly four nodes and hidden for null or
                // any other count.
                if (awardNodes != null && awardNodes.size == 4) {
                    requireView().findViewById<DailyAchievementView>(R.id.view_daily_achievement_parent).run {
                        this.visibility = View.VISIBLE
                        this.setData(awardNodes)
                    }
                } else {
                    requireView().findViewById<DailyAchievementView>(R.id.view_daily_achievement_parent).run {
                        this.visibility = View.GONE
                    }
                }
            }
        }

        // Runs after reportStat succeeds and turns the report into a claim. For the task wall it
        // sends JSON such as {"preAwardId":…,"taskGameCode":…} to onGameFinish, and
        // onLoadSucceeded receives the answer.
        override fun validateGameCode(gameCode: String) {
            adPending = false
            Logger.i(TAG, "onAdStateSuccess : gameCode = " + gameCode + " ")
            if (gameCode == GameCodes.getTaskWall()) {

                // Returning here leaves adPending false, so the next task video is accepted.
                if (null == dailyTaskResult) return

                val jsonObjectTask = JSONObject()
                jsonObjectTask.put("preAwardId", dailyTaskResult!!.preAwardId)
                jsonObjectTask.put("taskGameCode", dailyTaskResult!!.gameCode)

                // Set again right after validateGameCode cleared it, so further task clicks
                // stay blocked until the claim succeeds or fails.
                adPending = true
                gamePresenter?.onGameFinish(
                    gameCode,
                    jsonObjectTask.toString()
                )
            } else if (gameCode == GameCodes.getPassAwardTaskWall()) {
                // The pass-award claim sends only the tapped item's level, and adPending is not
                // set on this path.
                if (null == passAwardResult) return
                val jsonObjectTask = JSONObject()
                jsonObjectTask.put("level", passAwardResult!!.level)

                gamePresenter?.onGameFinish(
                    gameCode,
                    jsonObjectTask.toString()
                )
            }
        }
    }

    // Finds each clicked view by identity against fresh lookups, so one listener serves the
    // header, balance, invite code and red-packet buttons.
    override fun onClick(view: View?) {
        if (view === requireView().findViewById<RoundedImageView>(R.id.iv_user_head) ||
            view === requireView().findViewById<TextView>(R.id.tv_user_name))
        {
            // Starts WeChat binding only for users who are not yet a third-party account.
            if (!UserPrefs.isThirdPartyType()) {
                //发起
                WeChatAuth.sendAuthRequest()
            }
        } else if (view === requireView().findViewById<View>(R.id.view_user_money_parent)) {
            // Users who are not available are sent to the WeChat login screen; the rest open the
            // exchange screen, and activation 7 is reported.
            if (!UserPrefs.isAvailable()) {
                RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
                return
            }

            startActivity(Intent(context, ExchangeActivity::class.java))
            ActivateHelper.reportActivation(7)
        } else if (view === requireView().findViewById<TextView>(R.id.tv_user_invitation_code)) {
            RouteManager.navigate("/inviteCodeModule/inviteCodeModule/InviteCodeActivity")
        } else if (view === requireView().findViewById<View>(R.id.extra_red_packet_layout).findViewById<View>(R.id.extra_red_packet_open)) {
            openRedPacket()
        } else if (view === requireView().findViewById<View>(R.id.extra_red_packet_layout).findViewById<View>(R.id.extra_red_packet_close)) {
            requireView().findViewById<View>(R.id.extra_red_packet_layout).visibility = View.GONE
        }
    }

    // Wires every click listener to this fragment and registers it as listener on both task views.
    // It also installs the DailyTaskProgress status listener, which onDestroyView removes.
    private fun initViews() {
        AdManager.init(DailyTaskAdInitializer.getInstance())
        requireView().findViewById<RoundedImageView>(R.id.iv_user_head).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_user_name).setOnClickListener(this)
        requireView().findViewById<View>(R.id.view_user_money_parent).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_user_invitation_code).setOnClickListener(this)

        requireView().findViewById<DailyTaskView>(R.id.view_daily_task_parent).setOnItemClickListener(this)
        requireView().findViewById<DailyAchievementView>(R.id.view_daily_achievement_parent).apply {
            setOnItemClickListener(this@UserFragment)
        }
        requireView().findViewById<View>(R.id.extra_red_packet_layout).findViewById<View>(R.id.extra_red_packet_open).setOnClickListener(this)
        requireView().findViewById<View>(R.id.extra_red_packet_layout).findViewById<View>(R.id.extra_red_packet_close).setOnClickListener(this)

        // Four progress nodes, matching the four-node check on pass-award data.
        requireView().findViewById<ExtraAwardProgressBar>(R.id.extra_award_progress).setNodeSize(4)

        // A 44 dp radius on all four corners rounds the avatar.
        requireView().findViewById<RoundedImageView>(R.id.iv_user_head).setCornerRadius(
            DensityUtil.dp2px(activity, 44F), DensityUtil.dp2px(activity, 44F),
            DensityUtil.dp2px(activity, 44F), DensityUtil.dp2px(activity, 44F)
        )

        DailyTaskProgress.INSTANCE.setStatusListener(object : DailyTaskProgress.OnStatusListener {
            // Each step reported by DailyTaskProgress redraws the list, but only while the page is
            // visible.
            override fun step(taskGameCode: TaskGameCode?) {
                if (visibleToUser) {
                    refreshDailyTasks()
                }
            }
        })
    }

    // Uses view? rather than requireView, so an EventBus login event arriving with no view returns
    // quietly instead of throwing.
    private fun refreshUserInfo() {
        if (null == view?.findViewById<TextView>(R.id.tv_user_name)) return

        //判断登录状态
        val isThirdPartyType = UserPrefs.isThirdPartyType()
        // Third-party users see their name and picture, or the default head when the picture is
        // empty, and the go-arrow is hidden; everyone else sees a binding prompt.
        if (isThirdPartyType) {
            requireView().findViewById<TextView>(R.id.tv_user_name).text = UserPrefs.getUserName()
            if (UserPrefs.userPic.isNotEmpty()) {
                ImageLoader.with(requireActivity()).load(UserPrefs.userPic)
                    .into(requireView().findViewById<RoundedImageView>(R.id.iv_user_head))
            } else {
                requireView().findViewById<RoundedImageView>(R.id.iv_user_head).setImageResource(R.drawable.ic_user_default_head)
            }
            requireView().findViewById<View>(R.id.view_user_go_flag).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_name).text = "去绑定微信"
            requireView().findViewById<RoundedImageView>(R.id.iv_user_head).setImageResource(R.drawable.ic_user_default_head)
            requireView().findViewById<View>(R.id.view_user_go_flag).visibility = View.VISIBLE
        }
    }

    // Reruns initPresenters. Balance and user info always reload, and other loads run only if they
    // have not succeeded yet.
    fun reloadData() {
        //检测activity未被销毁
        if (!ActivityUtil.isActivityAvailable(activity)) return

        initPresenters()

    }

    // Plays the coin sound louder when the music stream is quieter: volume = 1 - current / (max +
    // 1). At 10 of 15 that gives 1 - 10/16 = 0.375; with no AudioManager it is 1. The player
    // releases itself on completion.
    private fun playCoinSound() {
        val mp =
            MediaPlayer.create(
                context,
                com.lanvelia.R.raw.money_sdk_coin_down
            )

        val currentActivity = activity
        val audioManager =
            currentActivity?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        val audioCurrentVolume: Float = (audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0).toFloat()
        val audioMaxVolume: Float = (audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0).toFloat()
        val volume: Float = 1 - (audioCurrentVolume / (audioMaxVolume + 1))

        mp.setVolume(volume, volume)
        mp.setOnCompletionListener { it.release() }
        mp.start()
    }

    // Shows the reward video for the extra-reward placement and reports 1 or 0 for whether it
    // played. validateGameCode continues the claim.
    private fun openRedPacket() {
        Logger.i(TAG, "redPacket click")

        activity?.run {
            RewardVideoManager().showRewardVideo(this,
                AdPlacementKeys.resolveKey(AdScene.DAILYTASK, AdStrategy.EWAIJIANGLI),
                object : RewardVideoManager.RewardVideoCallback {
                    override fun onRewardResult(playSucceed: Boolean) {
                        Logger.i(TAG, "ad callback")
                        // The pass-award claim continues in validateGameCode once this report
                        // succeeds.
                        gamePresenter?.reportStat(
                            GameCodes.getPassAwardTaskWall(),
                            if (playSucceed) 1 else 0,
                            "rvideo"
                        )
                    }
                }
            )
        }
    }

    // Compared against the level returned by DoubleRewardChecker.resolveRewardLevel.
    private val REWARD_TYPE_ORDINARY = 1
    private val REWARD_TYPE_DOUBLE = 2
    private val REWARD_TYPE_EWAIJIANGLI = 3
    private var dialogType = REWARD_TYPE_ORDINARY

    // Skips everything if the activity is gone. A balance of 500 and an award of 50 give
    // currentAmount 550. canDouble starts false and the checker may change it while choosing
    // dialogType. The dialog's button callbacks are empty.
    private fun showAwardDialog(awardAmount: Int) {
        if (!ActivityUtil.isActivityAvailable(activity)) {
            return
        }

        playCoinSound()
        val reportReturn = ReportReturn()
        reportReturn.awardAmount = awardAmount
        reportReturn.currentAmount = BalanceReader.getGoldBalance() + reportReturn.awardAmount
        reportReturn.canDouble = false

        val adInfo = AdInfo()

        adInfo.dialog_id = AdPlacementKeys.resolveKey(AdScene.DAILYTASK, AdStrategy.TANKUANG)

        dialogType = DoubleRewardChecker.resolveRewardLevel(reportReturn, adInfo)

        dialog = RewardDialogFactory.show(requireActivity(), createDailyTask(), adInfo, reportReturn, object : RewardDialogListener {
            override fun onDoubleClicked() {
            }

            override fun onCashWithdrawn() {
            }

            override fun onAdActionCompleted(getLuckyType: Int) {
            }
        })

        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface) {
                // Resetting here stops onPageLeave from posting jump events after the dialog
                // closes.
                dialogShowing = false
            }

        })
        dialogShowing = true
    }

    // Seconds from the server are converted to milliseconds, so 300 starts a 300000 ms countdown.
    // Only a tick reporting exactly 0 ms left reloads the task wall.
    fun startCountdown(timeOut: Long) {
        if (null == countDownTimer) {
            countDownTimer = CountDownController()
        }
        countDownTimer?.start(timeOut * 1000, object:CountDownController.CountDownListener {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished == 0L) {
                    gamePresenter?.onGameStart(GameCodes.getTaskWall())
                }
            }

        })
    }

    // Shows the red-packet panel with its prize as the amount plus "元" and the extra-reward title.
    private fun showExtraRedPacket(amountValue: String) {
        requireView().findViewById<View>(R.id.extra_red_packet_layout).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.extra_red_packet_layout).findViewById<View>(R.id.extra_red_packet_prize_tips).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.extra_red_packet_layout).findViewById<TextView>(R.id.extra_red_packet_prize).text = String.format("%s元", amountValue)
        requireView().findViewById<View>(R.id.extra_red_packet_layout).findViewById<TextView>(R.id.extra_red_packet_prize).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.extra_red_packet_layout).findViewById<TextView>(R.id.extra_red_packet_title).text = "额外奖励"
        requireView().findViewById<View>(R.id.extra_red_packet_layout).findViewById<TextView>(R.id.extra_red_packet_title).visibility = View.VISIBLE
    }

    // Passes the request code to the current reward dialog's showAd, and only while the activity
    // is still available.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (!ActivityUtil.isActivityAvailable(activity)) {
            return
        }

        dialog?.run {
            showAd(requireActivity(),requestCode)
        }
    }

    // Set by the attach callbacks of inviteCallback and gameCallback; they stay null until the
    // presenters attach.
    private var invitePresenter: InviteCodePresenter? = null
    private var gamePresenter: GameEventListener? = null

    // Each flag becomes true only when its load succeeds; initPresenters skips loads whose flag is
    // true.
    private var inviteInfoLoaded = false
    private var gameStartLoaded = false
    private var passAwardLoaded = false
    // Latest task-wall state from either load or claim; refreshDailyTasks draws from it.
    private var taskWallResult: TaskWallResult? = null
    // Blocks new task video results while a report or claim is pending. It is cleared in
    // onLoadFailed, onStatFailed, validateGameCode and the task-wall branch of onLoadSucceeded.
    private var adPending = false
    // A task tap first plays a reward video from the pre-dialog placement; the claim starts only
    // in its callback.
    override fun onItemClick(
        position: Int,
        task: DailyTaskResult) {
        Logger.i(TAG, "item click : title = " + task.title + " ")
        activity?.run {
            RewardVideoManager().showRewardVideo(this,
                AdPlacementKeys.resolveKey(AdScene.DAILYTASK, AdStrategy.TANKUANGQIAN),
                object : RewardVideoManager.RewardVideoCallback {
                    override fun onRewardResult(playSucceed: Boolean) {
                        Logger.i(TAG, "ad callback")
                        // Drops reward-video results while a report or claim is in flight, so one
                        // task cannot be reported twice. The flag is cleared by onStatFailed,
                        // onActionFailed, validateGameCode and a task-wall onActionSucceeded.
                        if (adPending) {
                            return
                        }
                        adPending = true
                        // Remembered so validateGameCode can send this task's preAwardId and
                        // gameCode with the claim.
                        dailyTaskResult = task
                        // Reports 1 for a completed video and 0 otherwise. The answer arrives in
                        // validateGameCode or onStatFailed.
                        gamePresenter?.reportStat(
                            GameCodes.getTaskWall(), if (playSucceed) 1 else 0,
                            "rvideo"
                        )
                    }
                }
            )
        }
    }

    // Only remembers the item and its position and shows the red packet. The claim waits for the
    // open button, and a null amount leaves the panel hidden.
    override fun onItemClick(
        position: Int,
        task: PassAwardResult
    ) {
        Logger.i(TAG, "box item click : level = " + task.level + " ")
        passAwardResult = task
        awardPosition = position
        activity?.run {
            task.amount?.run {
                showExtraRedPacket(this)
            }
        }
    }

    // Removes the singleton's listener so it stops calling into this fragment after its view is
    // gone.
    override fun onDestroyView() {
        super.onDestroyView()
        DailyTaskProgress.INSTANCE.setStatusListener(null)
    }

    // Does nothing until a task wall has loaded, then redraws the list from
    // DailyTaskProgress.complementedData of its awards.
    private fun refreshDailyTasks() {
        taskWallResult?.let { result ->
            // 先判断Activity是否存在
            if (!ActivityUtil.isActivityAvailable(activity)) {
                return
            }

            requireView().findViewById<DailyTaskView>(R.id.view_daily_task_parent).run {
                this.setData(DailyTaskProgress.INSTANCE.complementedData(result.awards))
            }
        }
    }

    private var DAILY_TASK_CODE = "dailyTask"
    private var DAILY_TASK_NAME = "每日任务"
    // Builds the Task descriptor with code "dailyTask" that showAwardDialog passes to
    // RewardDialogFactory.
    private fun createDailyTask(): Task {
        val task = Task()
        task.code = DAILY_TASK_CODE
        task.name = DAILY_TASK_NAME
        return task
    }

    companion object {
        /**
         * Log tag used by every Logger call in this fragment.
         */
        private const val TAG = "UserFragment"
    }
}
