/*
 * Drives a home screen built around walking steps and coin rewards. It shows the step count, coin
 * balance, withdrawal hint, red-envelope rain entry, treasure box, floating random coins, sign-in
 * days, the new-user red packet, invite-code entries and a download-app task. Separate presenters
 * and listeners fetch the data, and their callbacks write into this fragment's fields before the
 * views are refreshed. A reward dialog is opened after a game or task is reported, and
 * `rewardDialog` keeps the last one so activity results can be forwarded to it. Some work depends
 * on order: the automatic red packet waits until `taskLoadCount` reaches two, and a sign-in reward
 * is held in `pendingSignResult` while the red packet is still unclaimed.
 */
package com.module.homelibrary

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.AdInfo
import com.lanvelia.data.AmountType
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult
import com.lanvelia.data.Step
import com.lanvelia.data.Task
import com.lanvelia.data.UploadStepData
import com.lanvelia.global.basic.BasicFragment
import com.lanvelia.main.ExchangeActivity
import com.module.gamevaluelibrary.data.DailyTaskProgress
import com.module.gamevaluelibrary.data.GameAds
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.TaskGameCode
import com.module.gamevaluelibrary.data.UserInviteInfoResult
import app.ads.Storage
import app.core.model.NativeAd
import app.analytics.Analytics
import app.analytics.ListenerAdapter
import app.analytics.SdkOptions2
import app.abtest.AbTestConfig
import app.core.user.VisitorLogin
import app.presenter.ActivateHelper
import app.adplacement.AdHelper
import app.adplacement.AdPlacementKeys
import app.adplacement.AdStrategy
import app.adplacement.AdScene
import com.bumptech.glide.Glide as ImageLoader
import app.foreground.broadcast.BroadcastActions
import app.foreground.prefs.LocalPrefs
import app.foreground.monitor.ForegroundMonitor
import com.lanvelia.global.util.ActivityUtil
import app.util2.Logger
import app.util.NetworkUtil
import app.util2.PermissionUtils
import app.util2.DeviceInfo
import app.util2.TimeFormatter
import com.lanvelia.global.util.ToastUtil
import app.core.user.UserPrefs
import core.money.callback.RewardCallback
import app.balance.BalanceSummary
import com.lanvelia.out.MoneySdk
import app.balance.BalanceReader
import app.balance.WalletCallback
import app.balance.WalletPresenter
import app.balance.WalletView
import app.value.CounterValue
import app.ui.font.DateUtils
import app.ui.font.MainThreadScheduler
import app.ui.font.setVisible
import app.dialog.newuser.NewUserGiftDialog
import app.notification.NotificationManager2
import core.money.rain.RainConfigEvent
import core.money.rain.RainManager
import app.sign.SignDialog
import c.o.liveduration.JsonStatLogger
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import c.o.stepcount.StepPresenter
import core.money.steps.StepPresenterImpl
import c.o.stepcount.StepView
import core.money.task.AdDialogHelper
import app.config.BoundsRectHolder
import app.config.PearlBoxManager
import app.value.callback.AdCloseCallback
import app.config.EmptyUtil
import app.config.EmptyHelper
import app.config.GuidanceManager
import app.config.GuidanceType
import app.config.HintRectHolder
import app.config.TaskReporter
import app.config.TaskReporterImpl
import app.config.TaskResultListener
import app.config.TaskStatusStore
import app.config.TaskUtil
import step.upload.UploadStepPresenter
import core.money.upload.UploadStepPresenterImpl
import step.upload.UploadStepView
import app.dialog2.GoldRewardDialog
import app.dialog2.SignGoldRewardDialog
import app.dialog2.StepCountView
import app.router.RouteManager
import core.module.base.util.ClipboardUtil
import app.util.DensityUtil
import app.util.EventBusHelper as EventBusUtil
import com.lanvelia.global.util.ToastUtil as Toasts
import app.download.DownloadHelper
import app.download.DownloadListener2
import app.download.StorageUtils
import app.invite.GameCodes
import app.invite.GameEventListener
import app.invite.GameValuePresenter
import app.invite.GameValueView
import app.invite.mvp.InviteCodePresenter
import app.invite.mvp.InviteCodePresenterImpl
import app.invite.mvp.InviteCodeView
import core.module.home.ApkUtil
import app.dialog3.InviteCodeDialog
import app.dialog3.UploadStepDialog
import app.permission.dialog.PermissionFlow
import app.permission.dialog.CountdownTicker
import kotlinx.android.synthetic.main.fragment_home_step.*
import java.io.File
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * The router can open this fragment by this path string.
 */
@Route(path = "/home/home/HomeStepFragment")
class HomeStepFragment : BasicFragment(), View.OnClickListener, UploadStepView, GameValueView, InviteCodeView,
    CountdownTicker.TickListener {
    /**
     * Step count shown in the step view. It is `serverSteps` alone until the sensor first reports;
     * after that it is `sensorSteps - uploadedLocalSteps + serverSteps`.
     */
    internal var displaySteps: Int = 0
    /**
     * Set once the step sensor's first callback arrives. It selects the display formula and gates
     * `showStepExchangeDialog`.
     */
    private var hasSensorSteps: Boolean = false
    /**
     * Points into the separately inflated step layout, which `setStepView` hands to the header
     * view, so it is not a view of this fragment's own layout.
     */
    private var stepCountView: TextView? = null
    /**
     * Stops a second new-user red packet dialog from opening on top of the first. It is set when
     * the dialog shows and cleared by its dismiss listener.
     */
    private var isRedPacketDialogShowing: Boolean = false
    /**
     * Keeps a tap during a running download from starting another. The download listener clears it
     * on success or failure.
     */
    private var isDownloading: Boolean = false
    /**
     * Local copy of the gold balance. The balance callback sets it, and it is raised by the award
     * amount when a reward dialog is built, so the exchange hint can react before the next reload.
     */
    private var coinBalance: Int = 0
    /**
     * Lowest withdrawal amount from the amount list, in the same unit as `coinBalance / 10000`. A
     * value of 0 makes `updateExchangeTips` hide the "can withdraw" hint.
     */
    private var minWithdrawAmount: Float = 0.0f
    /**
     * Filled by `attach`. `refreshData` and `onTick` use it to request games, and `startGame` uses
     * it to finish them.
     */
    internal var gameValuePresenter: GameEventListener? = null
    private var stepDetector: StepCountView? = null
    var breathAnimator: ValueAnimator? = null
        private set
    var idleAnimator: ValueAnimator? = null
        private set
    /**
     * Star view most recently tapped among the floating coins. `startGame` parses its tag as the
     * reward id.
     */
    internal var clickedStarView: View? = null
    /**
     * `refreshData` requests the random-award game only while this is false. `onGameValueLoaded`
     * sets it, so the request is made once per fragment instance.
     */
    private var randomCoinLoaded: Boolean = false
    /**
     * Ad settings from the last random-award or box response.
     */
    internal var adsControl: GameAds.ActualAds? = null
    /**
     * Last reward or sign dialog opened here. `onActivityResult` passes results to it by its
     * concrete type, and `onDestroy` dismisses it when it is a `SignDialog`.
     */
    private var rewardDialog: Dialog? = null
    /**
     * Like `randomCoinLoaded`, but for the box game.
     */
    private var boxLoaded: Boolean = false
    /**
     * Like `randomCoinLoaded`, but for the sign-in game.
     */
    private var signLoaded: Boolean = false
    /**
     * Set while the invite-code dialog is open. `onLeave` reads it, together with the flags below,
     * to report which dialog the user left from.
     */
    private var inviteCodeDialogShowing: Boolean = false
    private var stepExchangeDialogShowing: Boolean = false
    private var boxDialogShowing: Boolean = false
    private var randomCoinDialogShowing: Boolean = false
    private var boxRewardDialogShowing: Boolean = false
    /**
     * The fields from here to `invitePresenter` are filled through `onBind`, `setPresenter` and
     * `attach` callbacks after `initData` builds the presenter objects. Until then they are null
     * and every use is null-safe.
     */
    private var taskReporter: TaskReporter? = null
    private var stepPresenter: StepPresenter? = null
    internal var coinPresenter: WalletView? = null
    internal var uploadStepPresenter: UploadStepPresenter? = null
    private var invitePresenter: InviteCodePresenter? = null
    /**
     * Counts completion events: one when the permission flow finishes and one for each task-list
     * load. The automatic red packet is shown only when the count is at least 2, so both the
     * permission flow and a task load (or two task loads) must have happened.
     */
    private var taskLoadCount: Int = 0
    private var scratchCardTask: Task? = null
    /**
     * Taken from the first amount entry: true unless its `fewFlag` is 1. It picks the branch in
     * `updateExchangeTips`.
     */
    private var canWithdraw: Boolean = false
    private var registerTask: Task? = null
    private var downloadAppTask: Task? = null
    private var upgradeTask: Task? = null
    private var authorizationHelper: PermissionFlow? = null
    /**
     * Seconds left before the rain opens. It is decremented by each `msgRainCountdown` tick, and
     * the rain entry click routes on whether it is still positive.
     */
    var rainCountdown: Int = 0
    /**
     * Set before a box game is finished, so a second report cannot start while the first is in
     * flight. The success and failure callbacks clear it.
     */
    internal var isGameRequesting: Boolean = false
    /**
     * Sign-in result held back while the new-user red packet is unclaimed. It is shown and cleared
     * when that dialog closes, or later on a `showRedPacketDialog` pass.
     */
    private var pendingSignResult: GameValueResult? = null
    private var stepView: View? = null
    /**
     * Whether tapping the exchange hint opens the exchange screen. `updateExchangeTips` sets it on
     * every run.
     */
    private var canExchange: Boolean = false
    /**
     * Raw step count from the step sensor for today.
     */
    internal var sensorSteps: Int = 0
    /**
     * Today's steps as reported by the server step presenter.
     */
    internal var serverSteps: Int = 0
    /**
     * Exchangeable step count shown in the last exchange dialog.
     */
    internal var stepsToExchange: Int = 0
    /**
     * Sensor count at the last successful upload today. It is restored from prefs in `initData`
     * and reset to 0 when the stored upload day is not today. Subtracting it keeps steps already
     * counted on the server from being added twice.
     */
    private var uploadedLocalSteps: Int = 0
    /**
     * Tasks that have no dedicated field. It is cleared and refilled on each task-list load.
     */
    private val tasks: MutableList<Task> = ArrayList()
    /**
     * Lets `recordHomeVisit` write the visit time only once per fragment instance.
     */
    private var firstHomeVisit: Boolean = true
    /**
     * Daily cap on steps for upload and exchange.
     */
    internal val maxStepCount: Int = 10000
    /**
     * The download fields are parsed from the `dlApp` task's `uaStatus` JSON. They stay empty when
     * no such task or array entry exists, and the download click then returns early.
     */
    private var downloadUrl: String = ""
    private var downloadPkg: String = ""
    private var downloadFileName: String = ""
    private var downloadImage: String = ""
    /**
     * Only the first task-list load tries to open the red packet automatically. Later loads just
     * raise `taskLoadCount`.
     */
    private var showRedPacketOnLoad: Boolean = true
    /**
     * Level of the box from the last box response. It is logged when an openable box is shown.
     */
    private var boxLevel: Int? = 0

    // These views live in included layouts and are looked up once on first use
    val coin_view by lazy { requireView().findViewById<ViewGroup>(R.id.coin_view) }
    /**
     * `requireView()` throws when there is no view, so these lazy views may only be read after the
     * view is created. The first read caches the result.
     */
    val coin_view_iv by lazy { requireView().findViewById<ImageView>(R.id.coin_view_iv) }
    internal val coin_view_tv by lazy { requireView().findViewById<TextView>(R.id.coin_view_tv) }
    private val main_exchange by lazy { requireView().findViewById<TextView>(R.id.main_exchange) }

    /**
     * Forwards the box countdown to the header's progress display. `registerListeners` adds it and
     * `onDestroy` removes it.
     */
    private val boxProgressListener = object : PearlBoxManager.TickListener {
        override fun onTick(progress: Long) {
            mainHeaderView?.setBoxProgress(progress)
        }
    }

    /**
     * Receives the task list and the results of task reports from the task reporter.
     */
    private val taskListener = object : TaskResultListener {
        override fun onTasksLoaded(list: List<Task>?) {
            // A detached fragment or a missing view (the synthetic `loading_view` lookup gives
            // null once the view is gone) ends the callback before any view is touched.
            if (isDetached) {
                return
            }
            if (loading_view == null) {
                return
            }
            JsonStatLogger.getInstance().logEvent("renwu_chenggong")
            // Even after a successful load, the offline layout appears if the network is down at
            // that moment.
            if (NetworkUtil.isConnected()) {
                loading_view?.visibility = View.GONE
                net_work_layout?.visibility = View.GONE
            } else {
                loading_view?.visibility = View.GONE
                net_work_layout?.visibility = View.VISIBLE
            }

            if (context != null) {
                // Tasks with a known code are kept in their own fields and drive their own entry
                // icons. Only the other codes go into `tasks`.
                tasks.clear()
                if (list != null) {
                    for (task in list) {
                        // Matches on the server task code. An unknown code falls through to the
                        // generic list.
                        when (task.code) {
                            "ScCard" -> scratchCardTask = task
                            "register" -> {
                                registerTask = task
                                updateRedPacketEntry()
                            }
                            "upgrade" -> {
                                upgradeTask = task
                                upgradeIv.visibility = View.VISIBLE
                            }
                            "dlApp" -> {
                                downloadAppTask = task
                                // `uaStatus` is a JSON array string; only the first element's
                                // `dlAppInfo` object is read. The `getString` calls throw if a key
                                // is missing.
                                val uaStatus = task.uaStatus
                                if (uaStatus != null) {
                                    val jsonArray = JSONArray(uaStatus)
                                    if (jsonArray.length() > 0) {
                                        val dlAppInfo = jsonArray.getJSONObject(0).getJSONObject("dlAppInfo")
                                        downloadImage = dlAppInfo.getString("downloadImage")
                                        downloadPkg = dlAppInfo.getString("downloadPkg")
                                        downloadUrl = dlAppInfo.getString("downloadUrl")
                                        // The file name is the last path segment of the URL, with
                                        // ".apk" added if needed. For example, ".../files/game"
                                        // becomes "game.apk", and ".../files/game.apk" stays
                                        // unchanged.
                                        val urls = downloadUrl.split("/")
                                        downloadFileName = urls[urls.size - 1]
                                        if (!downloadFileName.endsWith(".apk")) {
                                            downloadFileName = downloadFileName + ".apk"
                                        }

                                        ImageLoader.with(activity!!).load(downloadImage).into(downloadApkIv)
                                        StatLogger.getInstance().logEvent("guide_app_task", "30026")
                                        // The show event is logged only when the package is not
                                        // installed yet.
                                        if (!ApkUtil.isInstalled(activity!!, downloadPkg)) {
                                            StatLogger.getInstance().logEvent("guide_app_show", "30027")
                                        }
                                    }
                                }
                            }
                            else -> tasks.add(task)
                        }
                    }
                }
                JsonStatLogger.getInstance().logEvent("main_tasklist_show")
                Logger.info(logTag, "新人红包--数据获得成功")
                // Each task-list load counts toward the two events the automatic red packet waits
                // for.
                taskLoadCount += 1
                if (showRedPacketOnLoad) {
                    showRedPacketOnLoad = false
                    showRedPacketIfIdle()
                }
            }
        }

        override fun onBind(reporter: TaskReporter?) {
            taskReporter = reporter
        }

        // Called after a task report. Successful results with data lead to reloads or reward
        // dialogs, depending on the task code.
        override fun onResult(task: Task, result: ReportResult) {
            if (isDetached) {
                return
            }
            if (loading_view == null) {
                return
            }
            if (result.isResultOk) {
                if (context != null) {
                    if (result.isResultOk && result.data != null) {
                        if ("openBox" == task.code) {
                            coinPresenter?.load()
                        }

                        // On a successful report of the download-app task, the icon is hidden and
                        // the install pref is set. `onVisible` checks that pref, so the install is
                        // not reported again.
                        if ("dlApp" == task.code) {
                            downloadApkIv.visibility = View.GONE
                            LocalPrefs.getInstance().put("key_install_app.$downloadPkg", true)
                            showTaskRewardDialog(task, result.data!!)
                        }

                        // Claiming the register task sets `key_register` to false. That hides the
                        // red packet entry, and later sign-in results are no longer held back.
                        // Closing the reward dialog then shows any held sign-in reward.
                        if ("register" == task.code) {
                            LocalPrefs.getInstance().put("key_register", false)
                            updateRedPacketEntry()
                            coinPresenter?.load()
                            showTaskRewardDialog(task, result.data!!, object : RewardCallback {
                                override fun onReward(task: Task, reported: ReportReturn) {
                                    // A sign-in reward waiting behind the red packet is shown now
                                    if (pendingSignResult != null) {
                                        Logger.info(logTag, "红包弹框关闭——检查签到任务状态——可弹出签到弹窗——A")
                                        coinPresenter?.load()
                                        showSignRewardDialog(pendingSignResult!!, TaskUtil.getSignedDays(), object : RewardCallback {
                                            override fun onReward(task: Task, reported: ReportReturn) {
                                                updateSignDays(TaskUtil.getSignedDays())
                                            }
                                        })
                                        pendingSignResult = null
                                    }
                                }
                            })
                        }
                    } else {
                        Logger.error(logTag, "report return ERROR $task")
                    }
                }
            } else {
                // A failed report shows a toast only for code 30202 on `openBox`. Any other
                // failure gives no feedback here.
                if (task.code == "openBox" && result.code == 30202) {
                    Logger.error(logTag, "下一次开宝箱时间还没到")
                    ToastUtil.show(context, "下一次开宝箱时间还没到")
                }
            }
        }
    }

    private val stepListener = object : StepView {
        // Worked example: server 3000, sensor 5000, uploaded local 4000. Display is 5000 − 4000 +
        // 3000 = 4000, because the 4000 already uploaded are part of the server's 3000-plus total.
        // Before any sensor callback, display is just 3000.
        override fun onStepLoaded(step: Step?) {
            Logger.verbose(logTag, "step=$step")
            if (step != null) {
                val todaySteps = step.todaySteps
                serverSteps = todaySteps
                displaySteps = if (hasSensorSteps) sensorSteps - uploadedLocalSteps + serverSteps else serverSteps
                stepCountView?.text = displaySteps.toString()
            }
        }

        override fun setPresenter(presenter: StepPresenter?) {
            stepPresenter = presenter
        }
    }

    private val coinListener = object : WalletCallback {
        // Takes the new balance into `coinBalance` and the header text, then re-evaluates the
        // withdrawal hint.
        override fun onBalanceUpdated(balance: BalanceSummary) {
            coinBalance = balance.gold
            coin_view_tv.text = balance.gold.toString()
            updateExchangeTips()
            StatLogger.getInstance().logEvent("提现_提现入口_用户现金余额", "30060")
        }

        override fun setPresenter(presenter: WalletView?) {
            coinPresenter = presenter
        }

        // Finds the smallest amount in the list; `canWithdraw` comes from the first entry only.
        // For amounts [1.0, 0.3, 5.0] the minimum is 0.3. A null or empty list leaves 0.0, which
        // hides the hint, and leaves `canWithdraw` unchanged.
        override fun onAmountsLoaded(list: List<AmountType>?) {
            var amount = 0.0
            list?.forEachIndexed { index, type ->
                if (index == 0) {
                    amount = type.amount
                    canWithdraw = type.fewFlag != 1
                }
                amount = amount.coerceAtMost(type.amount)
            }
            minWithdrawAmount = amount.toFloat()
            updateExchangeTips()
        }

        override fun onWithdrawRequested(result: RequestWithdrawResult) {}

        override fun onSmallWithdrawResult(smallwithdrawalsResult: SmallwithdrawalsResult) {}
    }

    // Message ids for the exchange tips refresh and the rain countdown tick
    val msgExchangeTips = 9574
    val msgRainCountdown = 3489

    /**
     * Runs on the main looper. `msgExchangeTips` redraws the withdrawal hint. `msgRainCountdown`
     * lowers `rainCountdown` by one second and posts itself again every second, even after zero;
     * only `removeCallbacksAndMessages` stops it.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message?) {
            super.handleMessage(message)
            val what = message?.what
            if (what == null || what != msgExchangeTips) {
                if (what != null && what == msgRainCountdown) {
                    rainCountdown = rainCountdown - 1
                    // Example: from 3 the ticks show 2 and then 1 formatted as a countdown. From 0
                    // on, including negative values, the label shows the "start now" text.
                    if (rainCountdown > 0) {
                        rain_count_down_text.text = DateUtils.formatDuration(rainCountdown.toLong()) + "后开抢"
                    } else {
                        rain_count_down_text.text = "立即开抢"
                    }
                    sendEmptyMessageDelayed(msgRainCountdown, 1000L)
                }
            } else {
                updateExchangeTips()
            }
        }
    }

    // Foreground time a new user needs before the first withdrawal
    private val newUserPlayTime = 600000

    /**
     * Any broadcast other than `ACTION_USER_CHANGED` reloads the balance. The filter in
     * `registerCoinReceiver` passes only the balance, withdraw and reward actions, so each of
     * those ends in `load()`.
     */
    private val coinReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (BroadcastActions.ACTION_USER_CHANGED != intent?.action) {
                if (BroadcastActions.ACTION_WITHDRAW_DONE == intent?.action) {
                    coinPresenter?.load()
                } else if (BroadcastActions.ACTION_REWARD_DONE == intent?.action) {
                    coinPresenter?.load()
                } else {
                    coinPresenter?.load()
                }
            }
        }
    }

    /**
     * Rebuilds the rain entry from the cached config. It first clears every pending handler
     * message, which also drops a scheduled exchange-hint refresh until `updateExchangeTips`
     * schedules one again.
     */
    fun updateRainEntry() {
        handler.removeCallbacksAndMessages(null)
        // Elapsed seconds since the config was stored. With a countdown of 300 and 120 seconds
        // elapsed, 180 remain; after 400 seconds, the value clamps to 0.
        val elapsed = (System.currentTimeMillis() - RainManager.getConfigTime()) / 1000
        val config = RainManager.getConfig()
        if (config != null) {
            val max = Math.max(config.countdown - elapsed, 0L)
            rainCountdown = max.toInt()
            rain_count_down_text.text = DateUtils.formatDuration(max) + "后开抢"
            // This tick is handled at once, so the label briefly shows the full value and then
            // drops by one second. After that the tick repeats every second.
            handler.sendEmptyMessage(msgRainCountdown)
            rain_enter_top.setVisible(true)
            rain_enter_top.text = config.timeConfig
            // The banner event is logged only when the entry goes from hidden to shown.
            val hasRedEnvelopeTime = !TextUtils.isEmpty(RainManager.getConfig()?.redEnvelopeTime)
            if (rain_enter.visibility != View.VISIBLE && hasRedEnvelopeTime) {
                StatLogger.getInstance().logEvent("首页_红包雨banner_展示", "")
            }
            rain_enter.setVisible(hasRedEnvelopeTime)
            rain_enter_info.setVisible(hasRedEnvelopeTime)
            return
        }
        // Without a config, the rain entry views are hidden and the label reads as already open.
        rain_count_down_text.text = "立即开抢"
        rain_enter_top.setVisible(false)
        rain_enter.setVisible(false)
        rain_enter_info.setVisible(false)
    }

    /**
     * Results of activities that a reward dialog started are forwarded to that dialog, by its
     * type. Each dialog type has its own method name for this. Nothing is forwarded once the
     * activity is no longer alive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!ActivityUtil.isAlive(activity)) {
            return
        }
        val dialog = rewardDialog
        if (dialog is GoldRewardDialog) {
            dialog.onActivityResult(requireActivity(), requestCode)
        } else if (dialog is SignGoldRewardDialog) {
            dialog.notifyAdAction(requireActivity(), requestCode)
        } else if (dialog is SignDialog) {
            dialog.notifyActivityResult(requireActivity(), requestCode)
        }
    }

    override fun onClick(v: View) {
        // This click event is logged for every click before the dispatch below, including ids that
        // match no branch.
        StatLogger.getInstance().logEvent("任务入口_主界面_点击", "30074")
        when (v.id) {
            R.id.enter_match -> {
                RouteManager.navigate("/match/match/JoinMatchActivity")
                StatLogger.getInstance().logEvent("步行挑战赛_主界面列表入口_点击", "")
            }
            R.id.enter_lottery_ticket -> {
                RouteManager.navigateWithString("/lotteryticket/lotteryticket/LotteryTicketActivity", "from", "list")
                StatLogger.getInstance().logEvent("福利券_主界面列表入口_点击", "")
            }
            R.id.idiomIv -> {
                // Posts a `CounterValue` event for EventBus subscribers outside this fragment.
                // Each entry icon posts its own value.
                EventBusUtil.post(CounterValue(1))
                StatLogger.getInstance().logEvent("成语_主界面列表入口_点击", "30090")
            }
            R.id.scratchCardIv -> {
                EventBusUtil.post(CounterValue(3))
                StatLogger.getInstance().logEvent("刮刮卡_主界面列表入口_点击", "30080")
            }
            R.id.roundTableIv -> {
                EventBusUtil.post(CounterValue(2))
                StatLogger.getInstance().logEvent("大转盘_主界面列表入口2_点击", "30120")
                // Tapping the round table counts as completing both the home and turntable
                // guidance.
                GuidanceManager.setGuided(GuidanceType.HOME)
                GuidanceManager.setGuided(GuidanceType.TURNTABLE)
            }
            R.id.upgradeIv -> {
                // Users who are not logged in go to the login screen first. The same check guards
                // the box, the coin view and the step exchange.
                if (!UserPrefs.isAvailable) {
                    RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
                    return
                }
                StatLogger.getInstance().logEvent("任务墙_主界面入口_点击", "30077")
                openTaskWall(true)
            }
            R.id.downloadApkIv -> {
                StatLogger.getInstance().logEvent("guide_app_click", "30028")
                // A missing file name means no download task was parsed.
                if (TextUtils.isEmpty(downloadFileName) || isDownloading) {
                    return
                }
                val apkDir = StorageUtils.getDownloadDir()
                val path = apkDir + File.separatorChar + downloadFileName
                val file = File(path)
                val downloaded = LocalPrefs.getInstance().get("key_download_app.$downloadPkg", false)
                // A file on disk is installed only if the pref says a download finished. A partly
                // written file from a failed download is fetched again.
                if (file.exists() && downloaded) {
                    ApkUtil.install(requireActivity(), apkDir, downloadFileName)
                } else {
                    dlProgressbar.visibility = View.VISIBLE
                    isDownloading = true
                    val listener = object : DownloadListener2 {
                        override fun onContentLength(length: Long) {
                            isDownloading = true
                        }

                        override fun onProgress(progress: Int) {
                            // Progress values above 100 are ignored, so the bar never goes past
                            // full.
                            if (progress <= 100) {
                                dlProgressbar.progress = progress
                            }
                        }

                        override fun onFailure(error: String) {
                            Logger.debug("DownloadApk", "onFail:$error")
                            isDownloading = false
                        }

                        override fun onSuccess() {
                            isDownloading = false
                            dlProgressbar.visibility = View.GONE
                            LocalPrefs.getInstance().put("key_download_app.$downloadPkg", true)
                            // The install call uses `activity!!`, so the fragment must still be
                            // attached when the download ends.
                            ApkUtil.install(activity!!, apkDir, downloadFileName)
                        }
                    }
                    DownloadHelper(listener).download(downloadUrl, file)
                }
            }
            R.id.redPacketIv -> showRedPacketDialog(true)
            R.id.inviteFriendIv, R.id.inviteFriendIvAb -> {
                StatLogger.getInstance().logEvent("邀请_邀请新用户入口_点击邀请页入口", "30049")
                RouteManager.navigate("/inviteCodeModule/inviteCodeModule/InviteCodeActivity")
            }
            R.id.inputInviteCodeIv -> {
                StatLogger.getInstance().logEvent("邀请_被邀请_点击填写邀请码入口", "30057")
                // Manual entry of an invite code. Submitting sends it to the invite presenter, and
                // `onInviteCodeEntered` reloads the invite info on success.
                activity?.let {
                    val dialog = InviteCodeDialog(it)
                    dialog.setOnInviteCodeClickListener(object : InviteCodeDialog.OnInviteCodeClickListener {
                        override fun onSubmit(mInviteCode: String) {
                            StatLogger.getInstance().logEventWithParams("邀请码_手动弹出邀请码填写框_填写提交", "30059",
                                StatParam("event_info", mInviteCode))
                            invitePresenter?.enterInviteCode(mInviteCode, GameCodes.getInvite())
                        }

                        override fun onCloseClick() {}
                    })
                    dialog.setOnDismissListener { inviteCodeDialogShowing = false }
                    dialog.show()
                    inviteCodeDialogShowing = true
                    StatLogger.getInstance().logEvent("邀请_被邀请_手动弹出邀请码填写框", "30058")
                }
            }
        }
    }

    /**
     * Undoes what `initView`, `initData` and `registerListeners` registered: EventBus, the box
     * listener and the local broadcast receiver. It also closes any open sign or box dialogs.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.getInstance().unregister(this)
        PearlBoxManager.removeListener(boxProgressListener)
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(coinReceiver)
        }
        val dialog = rewardDialog
        if (dialog is SignDialog) {
            dialog.dismissAll()
        }
        PearlBoxManager.dismissDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyUtil) {
        roundTableIv.performClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RainConfigEvent) {
        updateRainEntry()
    }

    override fun onResume() {
        super.onResume()
        // Posts the turntable guidance event only when the manager says that guidance should no
        // longer be shown.
        if (!GuidanceManager.shouldShowGuidance(GuidanceType.TURNTABLE)) {
            EventBusUtil.post(GuidanceType.TURNTABLE)
        }
    }

    override fun onStart() {
        super.onStart()
        updateExchangeTips()
    }

    /**
     * `showRedPacketDialog` still checks `taskLoadCount` and the register state after this check.
     */
    private fun showRedPacketIfIdle() {
        if (!isRedPacketDialogShowing) {
            showRedPacketDialog()
        }
    }

    /**
     * Opens the box dialog for logged-in users. The flag is set right after `showDialog` and
     * cleared by the dismiss listener passed to it.
     */
    private fun openBox() {
        if (!UserPrefs.isAvailable) {
            RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
            return
        }
        StatLogger.getInstance().logEvent("任务入口_主界面_点击", "30074")
        activity?.let {
            PearlBoxManager.showDialog(it, VideoRewardDialogCallback(it, this),
                DialogInterface.OnDismissListener { boxDialogShowing = false })
            boxDialogShowing = true
        }
    }

    /**
     * A tab switch refreshes only the balance and the withdrawal config, not tasks or steps.
     */
    fun onTabSelected() {
        coinPresenter?.load()
        activity?.let {
            loadWithdrawConfig(it)
        }
    }

    /**
     * Logs in as a visitor and then refreshes all data. Activation type 1 is reported only on the
     * first launch (count at most 1) and only while the activation pref is still false.
     */
    private fun autoLogin() {
        VisitorLogin.login(requireContext(), Runnable {
            refreshData()
            val launchCount = LocalPrefs.getInstance().get("key_app_launch_count", 0)
            val activated = LocalPrefs.getInstance().get("key_activated_type_1", false)
            if (launchCount <= 1 && !activated) {
                ActivateHelper.reportActivation(1)
            }
        })
    }

    /**
     * Reloads tasks, balance, withdrawal config and steps. Each game (box, random award, sign-in)
     * is requested only until its first successful load, and results arrive in
     * `onGameValueLoaded`.
     */
    private fun refreshData() {
        taskReporter?.refresh()
        coinPresenter?.load()
        activity?.let {
            loadWithdrawConfig(it)
        }
        stepPresenter?.refreshSteps()
        if (!boxLoaded) {
            gameValuePresenter?.onGameStart(GameCodes.getOpenbox())
        }
        if (!randomCoinLoaded) {
            gameValuePresenter?.onGameStart(GameCodes.getRandomAward())
        }
        if (!signLoaded) {
            gameValuePresenter?.onGameStart(GameCodes.getSignin())
        }
        updateSignDays(TaskUtil.getSignedDays())
        // Passes true, so the invite info loads here only when the clipboard holds a tagged code
        // (see `checkInviteCode`).
        checkInviteCode(true)
    }

    /**
     * Each sensor update recomputes the display with the same formula as `onStepLoaded`, using the
     * last server value. Example: sensor 6000, uploaded local 6000, server 6500 gives 6500.
     */
    fun initStepDetector() {
        stepDetector?.setOnStepListener(object : StepCountView.StepListener {
            override fun onStepChanged(steps: Int) {
                sensorSteps = steps
                displaySteps = sensorSteps - uploadedLocalSteps + serverSteps
                stepCountView?.text = displaySteps.toString()
                hasSensorSteps = true
            }

            override fun onConnectionError() {}
        })
    }

    /**
     * First waits, then scrolls to the top, then waits again before measuring the exchange hint.
     * The second wait lets the scroll settle, so the posted rect matches the final position.
     */
    fun refreshOnResume() {
        MainThreadScheduler.runDelayed(500L) {
            main_scrollview?.smoothScrollTo(0, 0)
            MainThreadScheduler.runDelayed(500L) {
                val rect = Rect()
                main_exchange?.getGlobalVisibleRect(rect)
                EventBusUtil.post(HintRectHolder(rect))
            }
        }
    }

    /**
     * Same pattern as `refreshOnResume`, but it scrolls down 2000 px and posts the round table's
     * bounds for the guide overlay.
     */
    fun onGuideStep() {
        MainThreadScheduler.runDelayed(1000L) {
            main_scrollview?.smoothScrollTo(0, 2000)
            MainThreadScheduler.runDelayed(500L) {
                val rect = Rect()
                roundTableIv?.getGlobalVisibleRect(rect)
                EventBusUtil.post(BoundsRectHolder(rect))
            }
        }
    }

    /**
     * Chooses the bottom withdrawal hint. When `canWithdraw` is true, the hint shows only if the
     * balance (coins / 10000) is above the known minimum. Otherwise, new users first need 10
     * minutes of foreground time and then a balance of 0.3.
     */
    private fun updateExchangeTips() {
        if (!ActivityUtil.isAlive(activity)) {
            return
        }
        if (canWithdraw) {
            canExchange = true
            // Example: 5000 coins make 0.5. With a minimum of 0.3, the hint shows the amount. At
            // exactly 0.3, the comparison is strict, so it hides.
            if (minWithdrawAmount != 0.0f && coinBalance * 1.0f / 10000 > minWithdrawAmount) {
                exchange_tips.visibility = View.VISIBLE
                exchange_tips_text.text = "当前可提现${minWithdrawAmount}元"
                exchange_tips_wx.text = "提现到微信钱包"
                StatLogger.getInstance().logEventWithParams("首页底栏提现_展示", "30191", StatParam("type", 3))
            } else {
                exchange_tips.visibility = View.GONE
            }
        } else {
            val liveTime = LocalPrefs.getInstance().get("foreground_live_time", 0L)
            canExchange = false
            if (liveTime < newUserPlayTime) {
                exchange_tips.visibility = View.VISIBLE
                // Remaining minutes are rounded down and then raised by one. With 125000 ms
                // played: (600000 − 125000) / 60000 = 7.9, which becomes 7, plus 1 gives 8.
                val minutes = ((newUserPlayTime - liveTime) * 1.0f / 60 / 1000).toInt() + 1
                exchange_tips_text.text = "【新人专享】再玩 $minutes 分钟,立可提现0.3元"
                exchange_tips_wx.text = ""
                // Schedules a redraw one minute later so the minutes count down. `hasMessages`
                // keeps repeated calls from stacking several pending redraws.
                if (!handler.hasMessages(msgExchangeTips)) {
                    handler.sendEmptyMessageDelayed(msgExchangeTips, 60000L)
                }
                StatLogger.getInstance().logEventWithParams("首页底栏提现_展示", "30191", StatParam("type", 1))
            } else {
                val coins = coinBalance
                val divisor = 10000f
                // Example: 2999 coins make 0.2999, below 0.3, so exchange stays off. 3000 coins
                // reach 0.3 and turn it on.
                if (coins * 1.0f / divisor < 0.3f) {
                    exchange_tips_text.text = "【新人专享】累计金额0.3元立可提现"
                    exchange_tips_wx.text = ""
                    StatLogger.getInstance().logEventWithParams("首页底栏提现_展示", "30191", StatParam("type", 2))
                } else {
                    canExchange = true
                    if (minWithdrawAmount != 0.0f && coins * 1.0f / divisor > minWithdrawAmount) {
                        exchange_tips.visibility = View.VISIBLE
                        exchange_tips_text.text = "当前可提现${minWithdrawAmount}元"
                        exchange_tips_wx.text = "提现到微信钱包"
                        StatLogger.getInstance().logEventWithParams("首页底栏提现_展示", "30191", StatParam("type", 3))
                    } else {
                        exchange_tips.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The box progress listener is removed in `onDestroy`, the countdown listener in `onRelease`.
     */
    fun registerListeners() {
        PearlBoxManager.addListener(boxProgressListener)
        CountdownTicker.addListener(this)
    }

    /**
     * Records the time of the first home visit per instance in prefs.
     */
    fun recordHomeVisit() {
        if (firstHomeVisit) {
            val lastTime = LocalPrefs.getInstance().get("key_last_time_in_home_page", 0L)
            TimeFormatter.isSameDay(lastTime)
            LocalPrefs.getInstance().put("key_last_time_in_home_page", System.currentTimeMillis())
            firstHomeVisit = false
        }
    }

    /**
     * The red packet icon shows while `key_register` is true (default true) and a register task
     * exists.
     */
    private fun updateRedPacketEntry() {
        if (LocalPrefs.getInstance().get("key_register", true) && registerTask != null) {
            redPacketIv.visibility = View.VISIBLE
        } else {
            redPacketIv.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHelper) {
        coin_view.performClick()
    }

    fun registerCoinReceiver() {
        val filter = IntentFilter()
        filter.addAction(BroadcastActions.ACTION_BALANCE_CHANGED)
        filter.addAction(BroadcastActions.ACTION_WITHDRAW_DONE)
        filter.addAction(BroadcastActions.ACTION_REWARD_DONE)
        // `requireContext()` throws if the fragment is not attached. `onDestroy` unregisters the
        // receiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(coinReceiver, filter)
    }

    fun initExchangeTips() {
        // Underlined tip text
        exchange_tips_wx.paint.flags = 8
        exchange_tips_wx.paint.isAntiAlias = true
        // The hint click does nothing unless the last `updateExchangeTips` turned `canExchange`
        // on.
        exchange_tips.setOnClickListener {
            if (canExchange) {
                val intent = Intent(activity, ExchangeActivity::class.java)
                startActivity(intent)
                StatLogger.getInstance().logEventWithParams("money_cash_successshow", "30186", StatParam("entrance", 2))
            }
        }
    }

    override fun onInviteInfoError(msg: String?) {
        Toasts.show(msg)
    }

    /**
     * Stops the step service binding, the random-coin countdown, all handler messages and the
     * permission dialogs.
     */
    override fun onRelease() {
        super.onRelease()
        stepDetector?.unbindStepService()
        CountdownTicker.removeListener(this)
        CountdownTicker.stopTimer()
        handler.removeCallbacksAndMessages(null)
        authorizationHelper?.dismissDialogs()
    }

    override fun onInvisible() {
        super.onInvisible()
        // `onVisible` starts the breathing animator again.
        breathAnimator?.cancel()
        idleAnimator?.cancel()
    }

    /**
     * Each time the screen becomes visible, it re-logs in or refreshes, updates the download icon
     * and logs the box state.
     */
    override fun onVisible() {
        super.onVisible()
        StatLogger.getInstance().logEvent("主界面_主界面_展示", "30073")
        recordHomeVisit()
        mainHeaderView?.post {
            mainHeaderView?.startCoinAnimators()
        }
        // After more than 10 minutes (600000 ms) since the last login, a visitor login runs first
        // and then refreshes. Otherwise the data is refreshed directly.
        if (System.currentTimeMillis() - LocalPrefs.getInstance().get("key_login_succeed_time", 0L) > 600000L) {
            if (ActivityUtil.isAlive(activity)) {
                autoLogin()
            }
        } else {
            refreshData()
            Logger.info(logTag, "回到主界面——检查签到任务状态")
        }
        // The icon shows only when a download task with a package exists and that package is not
        // installed. Otherwise, an installed package whose install has not yet been rewarded is
        // reported once; the `dlApp` result then sets the pref.
        val installed = ApkUtil.isInstalled(requireActivity(), downloadPkg)
        if (downloadAppTask != null && !TextUtils.isEmpty(downloadPkg) && !installed) {
            downloadApkIv.visibility = View.VISIBLE
        } else {
            downloadApkIv.visibility = View.GONE
            val task = downloadAppTask
            if (task != null) {
                if (task.uaStatus != null && !TextUtils.isEmpty(downloadPkg) && installed
                    && !LocalPrefs.getInstance().get("key_install_app.$downloadPkg", false)) {
                    StatLogger.getInstance().logEvent("guide_app_installed", "30029")
                    taskReporter?.reportTask(task)
                }
            }
        }
        StatLogger.getInstance().logEvent("邀请_邀请新用户入口_展示", "30048")
        // A box with countdown time left is logged as not openable; otherwise the openable event
        // carries the current level.
        if (PearlBoxManager.getRemainingMillis() > 0L) {
            StatLogger.getInstance().logEvent("宝箱_不可打开的宝箱_展示", "30046")
        } else {
            StatLogger.getInstance().logEventWithParams("宝箱_可打开的宝箱_展示", "30044",
                StatParam("event_info", boxLevel.toString()))
        }
        breathAnimator?.start()
    }

    override fun onEnterCodeError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            Toasts.show(msg)
        }
    }

    /**
     * Builds the presenters with this fragment's listeners. The objects are not kept here; the
     * fields are filled by their bind callbacks.
     */
    override fun initData() {
        activity?.let { activity ->
            authorizationHelper = PermissionFlow(activity)
            authorizationHelper?.requestPermissions(object : PermissionFlow.PermissionCallback {
                // Permission completion is one of the two events counted toward the automatic red
                // packet.
                override fun onComplete() {
                    Logger.info(logTag, "授权回调")
                    taskLoadCount += 1
                    showRedPacketIfIdle()
                }
            })
        }
        mainHeaderView?.setOnBoxClickListener(View.OnClickListener { openBox() })
        TaskReporterImpl(taskListener)
        StepPresenterImpl(stepListener)
        WalletPresenter(coinListener)
        UploadStepPresenterImpl(this)
        GameValuePresenter(this)
        InviteCodePresenterImpl(this)
        registerCoinReceiver()
        refresh.setOnClickListener {
            net_work_layout.visibility = View.GONE
            loading_view.visibility = View.VISIBLE
            autoLogin()
        }
        registerListeners()
        // The stored upload day is the start of a day in seconds. If it is not today, the stored
        // local count is from another day and is reset to 0.
        val uploadTime = LocalPrefs.getInstance().get("key_upload_step_time", 0L)
        val today = DateUtils.todayStartSeconds()
        uploadedLocalSteps = LocalPrefs.getInstance().get("key_local_steps", 0)
        if (uploadTime != today) {
            uploadedLocalSteps = 0
        }
        // The A/B flag decides which invite image and which game entry (round table or scratch
        // card) are shown. The chosen invite view gets the image and the breathing animation.
        val inviteView: ImageView?
        if (AbTestConfig.isFlagA()) {
            inviteFriendIv.visibility = View.GONE
            inviteFriendIvAb.visibility = View.VISIBLE
            inviteView = inviteFriendIvAb
            roundTableIv.visibility = View.VISIBLE
            scratchCardIv.visibility = View.GONE
        } else {
            inviteFriendIv.visibility = View.VISIBLE
            inviteFriendIvAb.visibility = View.GONE
            inviteView = inviteFriendIv
            roundTableIv.visibility = View.GONE
            scratchCardIv.visibility = View.VISIBLE
        }
        ImageLoader.with(requireActivity()).load("https://static.example/source/invite/home_pic_invite.png")
            .into(inviteView)
        // Posted so the view is attached before the animators are built and the first breath
        // starts.
        inviteView?.post {
            initEntryAnimators(inviteView)
            breathAnimator?.start()
        }
        // Without a rain config the user gets a network toast. With a config, a countdown at or
        // below zero opens the rain itself, and a positive one opens the rules page.
        rain_enter.setOnClickListener {
            if (RainManager.getConfig() == null) {
                Toast.makeText(activity, "网络开小差了，稍等一下~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (rainCountdown <= 0) {
                RouteManager.navigate("/rainModule/rainModule/RainChatActivity")
            } else {
                RouteManager.navigate("/rainModule/rainModule/RainRuleActivity")
            }
        }
        // Passes false, so the invite info loads now only when the clipboard holds no tagged code.
        checkInviteCode(false)
    }

    /**
     * Only text wrapped exactly in the `<invite_code>` open and close tags counts as an invite
     * code.
     */
    private fun isInviteCodeText(text: String?): Boolean {
        return text != null && text.isNotEmpty() && text.startsWith("<invite_code>")
            && text.endsWith("</invite_code>")
    }

    override fun onActionFailed(msg: String?) {
        if (!ActivityUtil.isAlive(activity)) {
            return
        }
        Logger.info(logTag, "onGameStartFailure—$msg")
        Toasts.show("网络异常")
    }

    /**
     * For each dialog flag still set when the user leaves the page, a jump event naming that
     * dialog is posted.
     */
    override fun onLeave() {
        super.onLeave()
        if (isRedPacketDialogShowing) {
            ForegroundMonitor.pageTracker.postJumpEvent("新人红包-跳出")
        }
        if (inviteCodeDialogShowing) {
            ForegroundMonitor.pageTracker.postJumpEvent("邀请码-跳出")
        }
        if (stepExchangeDialogShowing) {
            ForegroundMonitor.pageTracker.postJumpEvent("步数兑换-跳出")
        }
        if (boxDialogShowing) {
            ForegroundMonitor.pageTracker.postJumpEvent("宝箱-跳出")
        }
        if (randomCoinDialogShowing) {
            ForegroundMonitor.pageTracker.postJumpEvent("随机金币-领取-跳出")
        }
        if (boxRewardDialogShowing) {
            ForegroundMonitor.pageTracker.postJumpEvent("宝箱金币-领取-跳出")
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.fragment_home_step
    }

    override fun initView() {
        // Makes the top spacer as tall as the status bar, so content starts below it.
        val layoutParams = topStatusHeightView.layoutParams
        layoutParams.height = DeviceInfo.getStatusBarHeight()
        topStatusHeightView.layoutParams = layoutParams
        coin_view.setOnClickListener {
            if (!UserPrefs.isAvailable) {
                RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
                return@setOnClickListener
            }
            val intent = Intent(context, ExchangeActivity::class.java)
            startActivity(intent)
            StatLogger.getInstance().logEvent("提现_提现入口_点击", "30078")
            StatLogger.getInstance().logEventWithParams("money_cash_successshow", "30186", StatParam("source", 1))
            ActivateHelper.reportActivation(7)
        }
        mainHeaderView?.setCoinView(coin_view)
        mainHeaderView?.setCoinTextView(coin_view_tv)
        mainHeaderView?.setCoinImageView(coin_view_iv)
        // Starts on the loading view when online and on the offline layout otherwise. The task
        // callback hides both later.
        if (NetworkUtil.isConnected()) {
            net_work_layout.visibility = View.GONE
            loading_view.visibility = View.VISIBLE
        } else {
            net_work_layout.visibility = View.VISIBLE
            loading_view.visibility = View.GONE
        }
        val typeface = Typeface.createFromAsset(activity?.assets, "fonts/DIN1451.ttf")
        // The step display comes from a separate layout that the header view hosts; its count and
        // hint use the DIN font loaded above.
        val wxView = LayoutInflater.from(activity).inflate(R.layout.layout_wx_step, null, false)
        stepCountView = wxView.findViewById(R.id.step_count_view)
        stepCountView?.typeface = typeface
        wxView.findViewById<TextView>(R.id.stepHint).typeface = typeface
        wxView.findViewById<View>(R.id.exchange_view).setOnClickListener {
            if (!UserPrefs.isAvailable) {
                RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
                return@setOnClickListener
            }
            JsonStatLogger.getInstance().logParams("main_stepsync_click", StatParam("event_info", "wechat"))
            showStepExchangeDialog()
        }
        setStepView(wxView)
        SpannableStringBuilder("早晚打卡领奖励!")
            .setSpan(ForegroundColorSpan(Color.parseColor("#FF6314")), 4, 7, 33)
        StatLogger.getInstance().logEvent("main_page_show", "30001")
        downloadApkIv.setOnClickListener(this)
        redPacketIv.setOnClickListener(this)
        upgradeIv.setOnClickListener(this)
        idiomIv.setOnClickListener(this)
        scratchCardIv.setOnClickListener(this)
        roundTableIv.setOnClickListener(this)
        to_sign_text.setOnClickListener(this)
        inputInviteCodeIv.setOnClickListener(this)
        inviteFriendIv.setOnClickListener(this)
        inviteFriendIvAb.setOnClickListener(this)
        enter_match.setOnClickListener(this)
        enter_lottery_ticket.setOnClickListener(this)
        // The sensor view is created here; `onRelease` later unbinds its step service.
        stepDetector = StepCountView(activity)
        initStepDetector()
        initExchangeTips()
        activity?.let {
            loadWithdrawConfig(it)
        }
        // Registered here and unregistered in `onDestroy`. The `@Subscribe` methods receive events
        // only in between.
        EventBusUtil.getInstance().register(this)
        // Draws the entry from any cached config first and loads one only if none is cached; a
        // later `RainConfigEvent` redraws it.
        updateRainEntry()
        if (RainManager.getConfig() == null) {
            activity?.application?.let {
                RainManager.loadConfig(it)
            }
        }
        enter_match.setVisible(true)
        enter_lottery_ticket.setVisible(true)
    }

    override fun onAwardsError(msg: String?) {
        Toasts.show(msg)
    }

    /**
     * Called after a game is finished on the server. It builds a reward from the first award, adds
     * it to the local balance and opens the matching reward dialog. Example: a balance of 1200 and
     * an award of 50 give `currentAmount` 1250.
     */
    override fun onLoadSucceeded(gameCode: String?, mGameValueResult: GameValueResult) {
        isGameRequesting = false
        if (mGameValueResult.data?.awards != null) {
            adsControl = mGameValueResult.data?.ads?.actual
            val task = Task()
            val rr = ReportReturn()
            // Needs a non-empty awards list with a non-null amount; otherwise this line throws.
            rr.awardAmount = mGameValueResult.data!!.awards!![0].amount!!.toInt()
            rr.currentAmount = BalanceReader.getGoldBalance() + rr.awardAmount
            rr.canDouble = mGameValueResult.data?.awardExtra?.type == 1
            rr.power = mGameValueResult.data?.awardExtra?.power ?: 0
            coinBalance += rr.awardAmount
            val info = AdInfo()
            // Box: the header text shows the raised balance, the box countdown restarts, the box
            // dialog is closed and the reward dialog opens with the box ad placements.
            if (gameCode == GameCodes.getOpenbox()) {
                DailyTaskProgress.INSTANCE.completeStep(TaskGameCode.GameOpenbox)
                coin_view_tv.text = coinBalance.toString()
                updateBoxState(mGameValueResult)
                task.code = "openBox"
                info.dialog_id = AdPlacementKeys.resolveKey(AdScene.BAOXIANG, AdStrategy.TANKUANG)
                info.double_id = AdPlacementKeys.resolveKey(AdScene.BAOXIANG, AdStrategy.TANKUANGFANBEI)
                info.rvideo_id = AdPlacementKeys.resolveKey(AdScene.BAOXIANG, AdStrategy.TANKUANGHOU)
                PearlBoxManager.dismissDialog()
                rewardDialog = AdDialogHelper.showRewardDialog(requireActivity(), task, info, rr)
                rewardDialog?.setOnDismissListener { boxRewardDialogShowing = false }
                boxRewardDialogShowing = true
            } else if (gameCode == GameCodes.getRandomAward()) {
                task.code = "randomCoin"
                val dialogId = AdPlacementKeys.resolveKey(AdScene.SUIJI, AdStrategy.TANKUANG)
                val doubleId = AdPlacementKeys.resolveKey(AdScene.SUIJI, AdStrategy.TANKUANGFANBEI)
                val videoId = AdPlacementKeys.resolveKey(AdScene.SUIJI, AdStrategy.TANKUANGHOU)
                info.dialog_id = dialogId
                info.double_id = doubleId
                info.rvideo_id = videoId
                rewardDialog = AdDialogHelper.showRewardDialog(requireActivity(), task, info, rr,
                    StepRewardCallback(rr, this, mGameValueResult, task.code))
                rewardDialog?.setOnDismissListener { randomCoinDialogShowing = false }
                randomCoinDialogShowing = true
            } else if (gameCode == GameCodes.getSignin()) {
                DailyTaskProgress.INSTANCE.completeStep(TaskGameCode.GameSignin)
                val currentDay = mGameValueResult.data?.extensions?.gameSignin?.currentDay
                if (currentDay != null) {
                    val signToday = mGameValueResult.data?.extensions?.gameSignin?.signToday
                    if (signToday != null) {
                        TaskUtil.saveSignedDays(currentDay, signToday)
                    }
                }
                LocalPrefs.getInstance().put("key_current_is_seevideo", false)
                val needRegister = LocalPrefs.getInstance().get("key_register", true)
                LocalPrefs.getInstance().put("key_current_is_show_sign", true)
                if (!needRegister) {
                    coinPresenter?.load()
                    showSignRewardDialog(mGameValueResult, TaskUtil.getSignedDays(), object : RewardCallback {
                        override fun onReward(task: Task, reported: ReportReturn) {
                            updateSignDays(TaskUtil.getSignedDays())
                        }
                    })
                } else {
                    // Shown after the new-user red packet is handled
                    pendingSignResult = mGameValueResult
                }
            }
        }
    }

    override fun onTaskFailed(msg: String?) {
        if (!ActivityUtil.isAlive(activity)) {
            return
        }
        isGameRequesting = false
        Toasts.show("网络异常")
        Logger.debug("random", "网络异常：$msg")
    }

    /**
     * The interval is in seconds and the ticker takes milliseconds: 30 becomes 30000. When
     * `onTick` reaches zero, the random award is requested again.
     */
    fun startRandomCoinTimer(result: GameValueResult) {
        val interval = result.data?.extensions?.gameRandomAward?.interval!!
        CountdownTicker.startTimer(interval * 1000L)
    }

    /**
     * Builds two animators that restart each other without end: a 1400 ms breath that scales the
     * view down and back twice, then a 5000 ms idle at scale 1. One full cycle is 6.4 s. A null
     * view builds nothing.
     */
    private fun initEntryAnimators(view: View?) {
        if (view != null) {
            breathAnimator = ValueAnimator.ofFloat(1.0f, 0.96f, 1.0f, 0.96f, 1.0f)
            breathAnimator?.duration = 1400L
            breathAnimator?.interpolator = LinearInterpolator()
            breathAnimator?.addUpdateListener(ScaleAnimatorUpdateListener(view))
            breathAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator?) {
                    idleAnimator?.start()
                }

                override fun onAnimationCancel(animator: Animator?) {}

                override fun onAnimationRepeat(animator: Animator?) {}

                override fun onAnimationStart(animator: Animator?) {}
            })
            // Pause between two breathing rounds
            idleAnimator = ValueAnimator.ofFloat(1.0f, 1.0f)
            idleAnimator?.duration = 5000L
            idleAnimator?.interpolator = LinearInterpolator()
            idleAnimator?.addUpdateListener(ScaleTweenUpdateListener(view))
            idleAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator?) {
                    breathAnimator?.start()
                }

                override fun onAnimationCancel(animator: Animator?) {}

                override fun onAnimationRepeat(animator: Animator?) {}

                override fun onAnimationStart(animator: Animator?) {}
            })
        }
    }

    /**
     * Opens the task wall only when an upgrade task with a non-zero prize exists. The prize is
     * read from the first pass and first product config and divided by 10000; for example, 3000
     * gives 0.3.
     */
    fun openTaskWall(fromHome: Boolean) {
        if (upgradeTask == null) {
            return
        }
        val config = upgradeTask?.config
        var prize = 0.0f
        if (!TextUtils.isEmpty(config)) {
            prize = JSONObject(config).optJSONArray("passConfigDtos").optJSONObject(0)
                .optJSONArray("prodConfigDtos").optJSONObject(0).optInt("prize") / 10000.0f
        }
        if (prize == 0.0f) {
            return
        }
        PermissionUtils.requestPermissions(activity,
            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
            object : PermissionUtils.ResultCallback {
                override fun onResult(permissions: Array<String>?, grantResults: IntArray?) {
                    // The ad is loaded only after both storage permissions are granted.
                    if (grantResults != null) {
                        for (result in grantResults) {
                            // Any result other than PERMISSION_GRANTED stops here. A null array is
                            // treated like all granted.
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                return
                            }
                        }
                    }
                    val optionsBuilder = SdkOptions2.Builder()
                    optionsBuilder.setStorage(Storage())
                    val options = optionsBuilder.build()
                    AdHelper.loadAd(activity!!, AdPlacementKeys.resolveKey(AdScene.YINGYONGQIANG, AdStrategy.GUDING), object : ListenerAdapter() {
                        override fun onFlagEvent(adId: String?, rewarded: Boolean, adData: NativeAd?) {
                            Logger.info(logTag, "onAdRewarded:$adId")
                            // The upgrade task is reported when the ad signals its flag event.
                            taskReporter?.reportTask(upgradeTask!!, false)
                        }

                        override fun onViewEvent(adId: String?, view: View?, adData: NativeAd?) {}

                        override fun onEventB(adId: String?, adData: NativeAd?) {}

                        override fun onSimpleEvent(adId: String?, adData: NativeAd?) {}

                        override fun onEventC(adId: String?, adData: NativeAd?) {}

                        override fun onEventD(adId: String?, adData: NativeAd?) {}
                    }, options)
                    if (fromHome) {
                        StatLogger.getInstance().logEvent("任务墙_任务墙页_页面展示_来源首页入口", "30095")
                    } else {
                        StatLogger.getInstance().logEvent("任务墙_任务墙页_页面展示_来源退出引流", "30096")
                    }
                }
            })
    }

    /**
     * Called by the game presenter to hand itself to this view.
     */
    override fun attach(mPresenter: GameEventListener?) {
        gameValuePresenter = mPresenter
    }

    /**
     * Handles the first load of each game's settings, before any award. Box: starts the box
     * countdown. Random award: shows the coins and sends strategy info to analytics. Sign-in:
     * saves the days and signs at once if today is not signed.
     */
    override fun onGameValueLoaded(gameCode: String?, mGameValueResult: GameValueResult) {
        if (gameCode == GameCodes.getOpenbox()) {
            boxLoaded = true
            updateBoxState(mGameValueResult)
        } else if (gameCode == GameCodes.getRandomAward()) {
            randomCoinLoaded = true
            adsControl = mGameValueResult.data?.ads?.actual
            showRandomCoins(mGameValueResult)
            // The JSON holds the value config id and, when stored, the strategy id, and is set as
            // an analytics user property.
            val jsonObject = JSONObject()
            jsonObject.put("value_conf_id", mGameValueResult.data?.valueConfId)
            val abUserCode = LocalPrefs.getInstance().get("ab_user_code", "")
            if (!TextUtils.isEmpty(abUserCode)) {
                jsonObject.put("strategy_id", abUserCode)
            }
            val json = jsonObject.toString()
            Logger.info(logTag, "上报大数据，补充AB信息: $json")
            Analytics.getInstance().setUserProperty(json)
        } else if (gameCode == GameCodes.getSignin()) {
            signLoaded = true
            Logger.info(logTag, "任务列表返回签到任务——触发签到逻辑")
            val currentDay = mGameValueResult.data?.extensions?.gameSignin?.currentDay
            if (currentDay != null) {
                val signToday = mGameValueResult.data?.extensions?.gameSignin?.signToday
                if (signToday != null) {
                    TaskUtil.saveSignedDays(currentDay, signToday)
                }
            }
            updateSignDays(TaskUtil.getSignedDays())
            val gameSignin = mGameValueResult.data?.extensions?.gameSignin
            // A `signToday` of 0 triggers the sign-in right away; its award comes back through
            // `onLoadSucceeded`. Any other value, or no sign-in data, only logs.
            if (gameSignin != null && gameSignin.signToday == 0) {
                Logger.info(logTag, "任务列表返回签到任务——策略已经获取到——直接开始签到")
                gameValuePresenter?.onGameFinish(GameCodes.getSignin())
                return
            }
            Logger.info(logTag, "任务列表返回签到任务——策略已经获取到——今天已签到")
        }
    }

    /**
     * Builds the reward for a step exchange with the step-exchange ad placements. `currentAmount`
     * is the stored balance plus the award.
     */
    fun showStepRewardDialog(awardAmount: Int) {
        activity?.let { activity ->
            val task = Task()
            task.code = "uploadStep"
            val info = AdInfo()
            info.dialog_id = AdPlacementKeys.resolveKey(AdScene.DUIHUANBUSHU, AdStrategy.TANKUANG)
            info.double_id = AdPlacementKeys.resolveKey(AdScene.DUIHUANBUSHU, AdStrategy.TANKUANGFANBEI)
            info.rvideo_id = AdPlacementKeys.resolveKey(AdScene.DUIHUANBUSHU, AdStrategy.TANKUANGHOU)
            val rr = ReportReturn()
            rr.umkDouble = false
            rr.awardAmount = awardAmount
            rr.currentAmount = BalanceReader.getGoldBalance() + rr.awardAmount
            rewardDialog = AdDialogHelper.showRewardDialog(activity, task, info, rr, ExchangeRewardCallback())
            StatLogger.getInstance().logEventWithParams("弹窗_奖励弹窗_展示", "30018", StatParam("event_info", "兑换步数"))
        }
    }

    override fun onUploadStepFailure(msg: String?) {
        Toasts.show(msg)
    }

    /**
     * Box games finish without parameters. Random coins send the tapped star's tag as `rewardId`:
     * a tag of "12" sends {"rewardId":12}. A tag that is not a number throws here.
     */
    fun startGame(gameCode: String) {
        if (gameCode == GameCodes.getOpenbox()) {
            gameValuePresenter?.onGameFinish(gameCode)
        } else if (gameCode == GameCodes.getRandomAward()) {
            val jsonObject = JSONObject()
            jsonObject.put("rewardId", clickedStarView?.tag.toString().toInt())
            gameValuePresenter?.onGameFinish(gameCode, jsonObject.toString())
        }
    }

    override fun onLoadFailed(msg: String?) {
        Toasts.show(msg)
        isGameRequesting = false
    }

    private fun updateSignDays(days: Int) {
        // The signed-days count is put into a format string resource.
        to_sign_text.text = String.format(requireActivity().getString(R.string.money_sdk_signed_days), days)
    }

    /**
     * Runs only for third-party account types. Each `checkInviteCode` call loads the invite info
     * in exactly one of its two passes, depending on the clipboard.
     */
    fun checkInviteCode(afterRefresh: Boolean) {
        if (UserPrefs.isThirdPartyType()) {
            MainThreadScheduler.runDelayed {
                val clipText = ClipboardUtil.getText()
                // initData passes false and refreshData passes true. With no code on the clipboard
                // the info loads on the first pass, and with a code it loads after the refresh.
                // runDelayed postpones the clipboard read.
                if (afterRefresh && isInviteCodeText(clipText)) {
                    invitePresenter?.loadInviteInfo(GameCodes.getInvite())
                } else if (!afterRefresh && !isInviteCodeText(clipText)) {
                    invitePresenter?.loadInviteInfo(GameCodes.getInvite())
                }
            }
        }
    }

    /**
     * Restarts the random-coin countdown. An empty list leaves the current coins on screen.
     */
    fun showRandomCoins(result: GameValueResult) {
        startRandomCoinTimer(result)
        val list = result.data?.extensions?.gameRandomAward?.list!!
        if (list.isNotEmpty()) {
            mainHeaderView?.clearCoins()
            mainHeaderView?.addCoins(list)
            mainHeaderView?.startCoinAnimators()
            mainHeaderView?.setOnStarViewClickListener(RandomCoinClickListener(this))
        }
    }

    /**
     * Stores the next open time and starts the box countdown. At or above the total level,
     * `nextCountdown` is used and the box is marked expired; below it, `countdown` is used.
     * Example: a countdown of 600 s stores now + 600000 ms.
     */
    fun updateBoxState(result: GameValueResult) {
        result.data?.ads?.actual
        Logger.debug("box", result.data!!.currentLevel!!.toString() + "  " + result.data!!.totalLevel!!)
        val nextCountdown: Long
        if (result.data!!.currentLevel!! >= result.data!!.totalLevel!!) {
            nextCountdown = result.data!!.nextCountdown
            PearlBoxManager.markExpired()
        } else {
            nextCountdown = result.data!!.countdown!!.toLong()
        }
        boxLevel = result.data!!.currentLevel
        val nextOpenTime = System.currentTimeMillis() + nextCountdown * 1000
        LocalPrefs.getInstance().put("key_open_box_interval", nextOpenTime)
        PearlBoxManager.startCountDown()
        mainHeaderView?.setBoxVisible(true)
        NotificationManager2.refreshNotification()
    }

    override fun onTick(remaining: Long) {
        // When the countdown ends, new random coins are requested.
        if (remaining <= 0L) {
            gameValuePresenter?.onGameStart(GameCodes.getRandomAward())
        }
    }

    /**
     * The invite-code entry is shown only for a third-party account whose invite status is 0.
     * Every other case hides it, but keeps its space (INVISIBLE).
     */
    fun handleInviteInfo(result: UserInviteInfoResult) {
        val status = result.data?.inviteStatus?.status
        if (status == null || status != 0 || !UserPrefs.isThirdPartyType()) {
            inputInviteCodeIv.visibility = View.INVISIBLE
        } else {
            inputInviteCodeIv.visibility = View.VISIBLE
            StatLogger.getInstance().logEvent("邀请_被邀请_填写邀请码入口展示", "30056")
            val clipString = ClipboardUtil.getText()
            // The code is the text between the two tags, and 13 is the length of the opening tag.
            // For example, "<invite_code>AB12</invite_code>" yields "AB12". The clipboard is
            // cleared after the dialog shows, so the next check does not open it again.
            if (isInviteCodeText(clipString)) {
                StatLogger.getInstance().logEvent("邀请_被邀请_检测剪切板邀请码成功", "30053")
                activity?.let {
                    // The code sits between the <invite_code> tags copied to the clipboard
                    val inviteCode = clipString.substring(clipString.indexOf("<invite_code>") + 13,
                        clipString.indexOf("</invite_code>"))
                    val dialog = InviteCodeDialog(it)
                    dialog.setOnShowListener(DialogShowReporter)
                    dialog.setInputText(inviteCode)
                    dialog.setOnInviteCodeClickListener(object : InviteCodeDialog.OnInviteCodeClickListener {
                        override fun onSubmit(mInviteCode: String) {
                            StatLogger.getInstance().logEventWithParams("邀请_被邀请_自动弹出邀请码填写框_填写提交", "30055",
                                StatParam("event_info", mInviteCode))
                            invitePresenter?.enterInviteCode(mInviteCode, GameCodes.getInvite())
                        }

                        override fun onCloseClick() {}
                    })
                    dialog.setOnDismissListener { inviteCodeDialogShowing = false }
                    dialog.show()
                    inviteCodeDialogShowing = true
                    ClipboardUtil.clear()
                }
            }
        }
    }

    override fun setPresenter(mPresenter: UploadStepPresenter) {
        uploadStepPresenter = mPresenter
    }

    /**
     * Marks today's upload. The capped count goes to `key_upload_steps` and the raw sensor count
     * to `key_local_steps`. Example: sensor 12000 stores 10000 and 12000. `uploadedLocalSteps`
     * becomes the sensor count, so the display falls back to the server count until new steps
     * arrive.
     */
    override fun onUploadStepSuccess(mUploadStepData: UploadStepData) {
        val addCoin = mUploadStepData.data?.addCoin
        val today = DateUtils.todayStartSeconds()
        LocalPrefs.getInstance().put("key_upload_step_time", today)
        val uploadSteps = if (sensorSteps > maxStepCount) maxStepCount else sensorSteps
        LocalPrefs.getInstance().put("key_upload_steps", uploadSteps)
        LocalPrefs.getInstance().put("key_local_steps", sensorSteps)
        uploadedLocalSteps = sensorSteps
        TaskStatusStore.setTaskCompleted("uploadStep", true)
        JsonStatLogger.getInstance().logParams("main_stepsync_click", StatParam("event_info", "local"))
        // A reward dialog opens only when the response has a coin amount.
        if (addCoin != null) {
            showStepRewardDialog(addCoin.toInt())
        }
        stepPresenter?.refreshSteps()
        coinPresenter?.load()
    }

    /**
     * Automatic calls wait until `taskLoadCount` is at least 2, while a tap skips that wait. The
     * dialog opens when a register task exists and either the user has not registered or the call
     * came from a tap. Otherwise any held sign-in reward is shown, and the scratch guide is posted
     * when it is due.
     */
    fun showRedPacketDialog(fromClick: Boolean = false) {
        if (!fromClick && taskLoadCount < 2) {
            return
        }
        Logger.info(logTag, "分发弹框顺序--进入")
        val needRegister = LocalPrefs.getInstance().get("key_register", true)
        if (!isRedPacketDialogShowing && (needRegister || fromClick) && registerTask != null) {
            isRedPacketDialogShowing = true
            val rr = ReportReturn()
            val jsonObject = JSONObject(registerTask?.config)
            // The cash text is the first config amount divided by 10000 with two decimals: 5000
            // gives "0.50".
            rr.awardCash = String.format("%.2f",
                jsonObject.getJSONArray("configList").getJSONObject(0).getDouble("amount") / 10000.0f)
            val dialog = NewUserGiftDialog(requireActivity(), registerTask!!, rr)
            dialog.setOnDialogListener(object : NewUserGiftDialog.Listener {
                override fun onClose() {
                    JsonStatLogger.getInstance().logEvent("privacy_dialog_reject")
                    updateRedPacketEntry()
                    // Closing the red packet releases a held sign-in reward. The scratch guide is
                    // posted only in that case.
                    if (pendingSignResult != null) {
                        Logger.info(logTag, "红包弹框关闭——检查签到任务状态——可弹出签到弹窗——A")
                        coinPresenter?.load()
                        showSignRewardDialog(pendingSignResult!!, TaskUtil.getSignedDays(), object : RewardCallback {
                            override fun onReward(task: Task, reported: ReportReturn) {
                                updateSignDays(TaskUtil.getSignedDays())
                            }
                        })
                        pendingSignResult = null
                        if (GuidanceManager.shouldShowScratchGuide()) {
                            EventBusUtil.post(GuidanceType.SCRATCH)
                        }
                    }
                }

                override fun onGetAmount() {
                    JsonStatLogger.getInstance().logEvent("privacy_dialog_accpt")
                    // Accepting reports the register task; `onResult` then clears `key_register`
                    // and opens the reward dialog.
                    taskReporter?.reportTask(registerTask!!)
                    StatLogger.getInstance().logEventWithParams("main_eventdialog_click", "30022",
                        StatParam("event_info", "新人红包"))
                }

                override fun onService() {
                    RouteManager.navigateWithString("/money_sdk/webview/WebViewActivity", "url", "https://static.example/download/userAgreement.htm")
                }

                override fun onPrivacy() {
                    RouteManager.navigateWithString("/money_sdk/webview/WebViewActivity", "url", "https://static.example/download/privacyAgreement.htm")
                }
            })
            dialog.setOnDismissListener { isRedPacketDialogShowing = false }
            dialog.show()
            StatLogger.getInstance().logEventWithParams("main_eventdialog_show", "30021", StatParam("event_info", "新人红包"))
        } else {
            if (pendingSignResult != null && !isRedPacketDialogShowing) {
                Logger.info(logTag, "红包已领取——检查签到任务状态——可弹出签到弹窗——A")
                coinPresenter?.load()
                showSignRewardDialog(pendingSignResult!!, TaskUtil.getSignedDays(), object : RewardCallback {
                    override fun onReward(task: Task, reported: ReportReturn) {
                        updateSignDays(TaskUtil.getSignedDays())
                    }
                })
                pendingSignResult = null
                if (GuidanceManager.shouldShowScratchGuide()) {
                    EventBusUtil.post(GuidanceType.SCRATCH)
                }
            } else if (GuidanceManager.shouldShowScratchGuide()) {
                EventBusUtil.post(GuidanceType.SCRATCH)
            }
        }
        // Without a register task, `key_register` is set to false, so later sign-in results are
        // shown directly instead of held.
        if (registerTask == null) {
            LocalPrefs.getInstance().put("key_register", false)
        }
    }

    override fun attach(mPresenter: InviteCodePresenter) {
        invitePresenter = mPresenter
    }

    override fun onInviteInfoLoaded(mUserInviteInfoResult: UserInviteInfoResult) {
        handleInviteInfo(mUserInviteInfoResult)
    }

    override fun onInviteCodeEntered(mInviteCodeResult: InviteCodeResult) {
        Toasts.show("填写邀请码成功")
        invitePresenter?.loadInviteInfo(GameCodes.getInvite())
    }

    /**
     * Works only after the sensor has reported. Exchangeable steps are today's sensor steps minus
     * those already uploaded, with both capped at 10000. Examples: sensor 5000 and uploaded 3000
     * give 2000; sensor 12000 and uploaded 4000 give 6000; a server count of 10000 or more gives
     * 0.
     */
    fun showStepExchangeDialog(targetSteps: Int = -1, targetCoins: Int = -1) {
        StatLogger.getInstance().logEvent("任务入口_主界面_点击", "30074")
        if (hasSensorSteps) {
            activity?.let {
                val uploadTime = LocalPrefs.getInstance().get("key_upload_step_time", 0L)
                var uploadedSteps = LocalPrefs.getInstance().get("key_upload_steps", 0)
                val today = DateUtils.todayStartSeconds()
                if (uploadTime != today) {
                    uploadedSteps = 0
                }
                if (uploadedSteps > maxStepCount) {
                    uploadedSteps = maxStepCount
                }
                var exchangeableSteps = sensorSteps - uploadedSteps
                if (sensorSteps > maxStepCount) {
                    exchangeableSteps = maxStepCount - uploadedSteps
                }
                if (serverSteps >= maxStepCount) {
                    exchangeableSteps = 0
                }
                Task().code = "uploadStep"
                val dialog = UploadStepDialog(it, exchangeableSteps, uploadedSteps)
                stepsToExchange = exchangeableSteps
                // The exchangeable count is wrapped in a `Ref.ObjectRef` together with today's
                // start time for the dialog's click listener.
                dialog.setListener(ExchangeClickListener(Ref.ObjectRef<Any?>().apply { element = exchangeableSteps }, today, this))
                dialog.setHintVisible(false)
                dialog.setOnDismissListener { stepExchangeDialogShowing = false }
                dialog.show()
                stepExchangeDialogShowing = true
                StatLogger.getInstance().logEventWithParams("步数兑换_可兑换步数弹框_展示", "30088",
                    StatParam("exchangeable", exchangeableSteps), StatParam("totalstep", sensorSteps))
                // Counts the entry clicks per day
                val countKey = TimeFormatter.formatDate(System.currentTimeMillis()) + "_uploadStep"
                // Per-date counter key with a default of 1, so the first click of a day logs 1 and
                // stores 2.
                val clickCount = LocalPrefs.getInstance().get(countKey, 1)
                StatLogger.getInstance().logEventWithParams("步数兑换_主界面入口_点击", "30075",
                    StatParam("event_info", clickCount))
                LocalPrefs.getInstance().put(countKey, clickCount + 1)
            }
        }
    }

    /**
     * Hands the step layout to the header, which shows it in its center.
     */
    fun setStepView(view: View) {
        stepView = view
        mainHeaderView?.setCenterView(stepView)
    }

    /**
     * Requests the withdrawal amounts, passing the channel, the version and the install version.
     * Before any install version is stored (0), the current version code is sent in its place.
     */
    fun loadWithdrawConfig(context: Context) {
        val installVersion = LocalPrefs.getInstance().get("install_version", 0)
        val versionCode = getVersionCode(context)
        coinPresenter?.let {
            val channel = MoneySdk.getChannel()
            val versionName = DensityUtil.versionName()
            it.showProduct(channel, versionCode, versionName,
                if (installVersion == 0) versionCode else installVersion.toString())
        }
    }

    /**
     * Opens a reward dialog for a reported task. Ad placement ids are filled only for
     * `randomCoin`. On close, the caller's callback runs first and then the balance reloads.
     */
    private fun showTaskRewardDialog(task: Task, reportReturn: ReportReturn, callback: RewardCallback? = null) {
        val info = AdInfo()
        var dialogId = ""
        var doubleId = ""
        var videoId = ""
        when (task.code) {
            "register" -> {}
            "randomCoin" -> {
                dialogId = AdPlacementKeys.resolveKey(AdScene.SUIJI, AdStrategy.TANKUANG)
                doubleId = AdPlacementKeys.resolveKey(AdScene.SUIJI, AdStrategy.TANKUANGFANBEI)
                videoId = AdPlacementKeys.resolveKey(AdScene.SUIJI, AdStrategy.TANKUANGHOU)
            }
        }
        info.dialog_id = dialogId
        info.double_id = doubleId
        info.rvideo_id = videoId
        reportReturn.umkDouble = true
        reportReturn.currentAmount = BalanceReader.getGoldBalance() + reportReturn.awardAmount
        rewardDialog = AdDialogHelper.showRewardDialog(requireActivity(), task, info, reportReturn,
            object : AdDialogHelper.DialogCallback {
                override fun onEarnMoreClick() {
                    if (task.code == "upgrade") {
                        StatLogger.getInstance().logEvent("任务墙_领取奖励弹窗_点击赚取更多", "30103")
                    }
                }

                override fun onClose() {
                    callback?.onReward(task, reportReturn)
                    coinPresenter?.load()
                }

                override fun onVideoReward(type: Int) {}

                override fun onShow() {}
            })
    }

    /**
     * Builds the sign-in reward from the first award. Extra type 1 allows doubling, and type 2
     * adds an extra amount. The local balance is raised and the signed-days count is passed to the
     * dialog.
     */
    private fun showSignRewardDialog(result: GameValueResult, signDays: Int, callback: RewardCallback?) {
        Logger.info(logTag, "弹窗签到弹窗}")
        val task = Task()
        val reportReturn = ReportReturn()
        val awards = result.data?.awards!!
        reportReturn.awardAmount = awards[0].amount!!.toInt()
        reportReturn.currentAmount = BalanceReader.getGoldBalance() + reportReturn.awardAmount
        val extra = result.data?.awardExtra
        if (extra != null) {
            val type = extra.type
            reportReturn.canDouble = type == 1
            reportReturn.power = extra.power
            if (type == 2) {
                reportReturn.amountExtra = extra.amountExtra
            }
        }
        coinBalance += reportReturn.awardAmount
        val info = AdInfo()
        info.dialog_id = AdPlacementKeys.resolveKey(AdScene.QIANDAO, AdStrategy.TANKUANG)
        info.double_id = AdPlacementKeys.resolveKey(AdScene.QIANDAO, AdStrategy.TANKUANGFANBEI)
        info.rvideo_id = AdPlacementKeys.resolveKey(AdScene.QIANDAO, AdStrategy.TANKUANGHOU)
        reportReturn.umkDouble = false
        reportReturn.currentAmount = BalanceReader.getGoldBalance() + reportReturn.awardAmount
        rewardDialog = AdDialogHelper.showRewardDialog(requireActivity(), task, info, reportReturn, signDays,
            object : AdDialogHelper.DialogCallback {
                override fun onVideoReward(type: Int) {
                    LocalPrefs.getInstance().put("key_current_is_seevideo", true)
                    updateSignDays(TaskUtil.getSignedDays())
                }

                // Closing runs the caller's callback, reloads the balance and posts the scratch
                // guidance event when the manager says it is no longer to be shown.
                override fun onClose() {
                    callback?.onReward(task, reportReturn)
                    coinPresenter?.load()
                    if (!GuidanceManager.shouldShowGuidance(GuidanceType.SCRATCH)) {
                        EventBusUtil.post(GuidanceType.SCRATCH)
                    }
                }

                override fun onEarnMoreClick() {}

                override fun onShow() {}
            })
    }

    /**
     * Reads this app's own version code from the package manager and returns it as a string.
     */
    fun getVersionCode(context: Context): String {
        val packageManager = context.packageManager
        var packageInfo: PackageInfo?
        try {
            packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            packageInfo = null
        }
        return packageInfo!!.versionCode.toString() + ""
    }

    /**
     * Animates the given view toward the coin counter inside the main container; the listener
     * reports when the animation ends.
     */
    internal fun playCoinAnimation(view: View?, listener: Animator.AnimatorListener?) {
        mainHeaderView?.animateFlyToCoin(main_container, view, listener)
    }

    override fun onAwardsLoaded(mInviteCodeResult: InviteCodeResult) {}

    override fun onStatFailed(msg: String?) {}

    override fun validateGameCode(gameCode: String) {
        // The ad before a box or random-coin award is reported: the award is claimed now. A box's
        // ad reports twice (as it shows and as it ends), and the box is claimed once.
        if (gameCode == GameCodes.getOpenbox()) {
            // `onLoadSucceeded`, `onLoadFailed` and `onTaskFailed` clear this flag, so the next
            // box claim can start only after the current one returns.
            if (isGameRequesting) return
            isGameRequesting = true
        }
        startGame(gameCode)
    }

    /**
     * Nothing is done on this callback here; awards are handled in `onLoadSucceeded`.
     */
    override fun onActionSucceeded(gameCode: String, mGameValueResult: GameValueResult) {}
}
