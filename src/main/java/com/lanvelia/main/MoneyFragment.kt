/*
 * Shows a list of reward tasks in a RecyclerView under an optional header, and reacts to the
 * results of three presenters (task, step and balance) through the view objects near the end of
 * the class, each of which stores its presenter when setPresenter is called. Task lists arrive in
 * onTasksGot, which keeps special tasks (sign-in, box, random coin, share, turntable and others)
 * in fields, leaves some of them out of the list, merges ad tasks from AdStrategyManager without
 * duplicates, and hands the result to MissionAdapter. A list click is routed by task code to an
 * ad, a dialog, an activity or a permission request. A report result comes back in onTaskReported,
 * which chains reward dialogs and follow-up ads. Local broadcasts and onResume trigger new
 * fetches. A Handler on the main looper slides the floating red package aside while the list is
 * dragged and brings it back when scrolling stops.
 */
package com.lanvelia.main

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.lanvelia.active.ActiveTasKActivity
import com.lanvelia.balance.BalanceContract
import com.lanvelia.balance.BalancePresenter
import com.lanvelia.basic.AppBasicFragment
import com.lanvelia.data.AdTask
import com.lanvelia.data.AmountType
import com.lanvelia.data.ExStep
import com.lanvelia.data.ExStepResult
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.Step
import com.lanvelia.data.Task
import com.lanvelia.data.TaskDetailResult
import com.lanvelia.global.util.ActivityUtil
import com.lanvelia.global.util.DateUtil
import com.lanvelia.global.util.EliudLog
import com.lanvelia.global.util.MachineUtil
import com.lanvelia.global.util.NetUtil
import com.lanvelia.global.util.PermissionUtil
import com.lanvelia.global.util.ToastUtil
import com.lanvelia.out.MoneySignActivity
import com.lanvelia.out.OnCoinViewClickListener
import com.lanvelia.out.OnMoneyEventListener
import com.lanvelia.out.OnStepEventListener
import com.lanvelia.out.OnTaskClickListener
import com.lanvelia.stat.StatObject
import com.lanvelia.stat.StatUtil
import com.lanvelia.step.StepContract
import com.lanvelia.step.StepPresenter
import com.lanvelia.task.MissionAdapter
import com.lanvelia.task.TaskContract
import com.lanvelia.task.TaskPresenter
import com.lanvelia.turntable.TurntableActivity
import com.lanvelia.utils.ShareUtil
import com.lanvelia.utils.TimeProtectUtil
import com.lanvelia.view.DefaultHeadView
import com.lanvelia.view.FloatStarView
import com.lanvelia.view.MainHeaderView
import com.lanvelia.view.MissionItemView
import com.lanvelia.view.RedPackageView
import com.lechuan.midunovel.view.FoxActivity

import e.a.R
import e.a.BoxCountDownManager
import e.a.DoubleRewardHelper
import e.a.RandomCoinManager
import e.a.AdRequestParams
import e.a.AdStatReporter
import e.a.ExchangeManager
import e.a.CoinManager
import e.a.BalanceInfo
import e.a.TaskFactory
import e.a.AdHelper
import e.a.AdHelper.AdTaskShownListener
import e.a.DismissCallback
import e.a.AdStrategyManager
import e.a.AdStrategyManager.AdStrategyListener
import e.a.LoadingHelper
import e.a.ActionConstants
import e.a.SignInStore
import e.a.WxJumpStore
import e.a.BuildFlags
import e.a.SpUtil
import e.a.RewardDialog

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.json.JSONObject

/**
 * Most fields here are filled by callbacks rather than constructors: the presenter fields stay
 * null until setPresenter runs, and the task fields hold whatever the latest task list delivered,
 * so every use goes through safe calls.
 */
class MoneyFragment : AppBasicFragment() {

    /**
     * Created in onViewCreated and cleared in onDestroy; it only carries the delayed REPORT_SIGN
     * message that onTasksGot schedules.
     */
    private var mHandler: MoneyHandler? = null
    private var mAdapter: MissionAdapter? = null

    /**
     * 分享
     */
    private var isShare = false
    /**
     * Set true once the mini-program award report is sent, so each later task list does not report
     * it again while that report or its dialog is still pending.
     */
    private var isShowGetAmountCountDialog = false

    /**
     * All presenter calls use ?. so anything called before setPresenter stores a presenter does
     * nothing instead of failing.
     */
    private var mTaskPresenter: TaskContract.Presenter? = null
    private var mStepPresenter: StepContract.Presenter? = null
    private var mBalancePresenter: BalanceContract.Presenter? = null
    /**
     * When set, this replaces the default action of the coin views (opening BalanceActivity or the
     * exchange screen) with the host's own handler.
     */
    private var onCoinViewClickListener: OnCoinViewClickListener? = null
    private var onGotoWxClickListener: View.OnClickListener? = null
    private var onTaskClickListener: OnTaskClickListener? = null

    private var mRedPackageView: RedPackageView? = null
    /**
     * Read both by setImmersionStatusBar and by initView, so a value set before the view exists is
     * still applied when the view is built.
     */
    private var mImmersionBar = false

    private var mAdHelper: AdHelper? = null
    /**
     * The header values are kept so that onViewCreated can apply them again once the header
     * exists.
     */
    private var mHeaderCenterView: View? = null
    private var mHeaderTopBitmap: Bitmap? = null
    private var mHeaderTopResId: Int? = null
    private var mDefaultHeadView: DefaultHeadView? = null

    private var mOnMoneyEventListener: OnMoneyEventListener? = null
    private var mOnStepEventListener: OnStepEventListener? = null

    /**
     * Each of these holds the task with the matching code from the latest list; mTurnTableTask can
     * also come from the presenter cache in gotoTurnTable.
     */
    private var mSignTask: Task? = null
    private var mShareTask: Task? = null
    private var mTurnTableTask: Task? = null
    private var mBoxTask: Task? = null
    private var mMoneyTask: Task? = null
    private var mFirstSyncStepTask: Task? = null  // saving 同步步数
    private var mIdiomTask: Task? = null  // saving 成语
    private var mMinProgramTask: Task? = null  // 微信小程序

    /**
     * Updated on every onResume to the time of that task request.
     */
    private var mLastRequestTaskTime: Long = System.currentTimeMillis()
    /**
     * Recomputed by calculateTimeInHomePage from the stored time of the last visit, and only after
     * a stop or hide.
     */
    private var isTodayFirstTimeInHomePage = true // 今天第一次进入页面
    /**
     * Starts true so that the first calculateTimeInHomePage call runs; onStop and hiding set it
     * again, and the calculation clears it.
     */
    private var isFromStop = true

    private val taskList = mutableListOf<Task>()
    /**
     * The click handler leaves "videoads" out on purpose, so in practice only a "seeThreeTimesAd"
     * item starts its countdown when tapped.
     */
    private val taskHaveTimeDown = listOf("videoads", "seeThreeTimesAd")
    /**
     * Tasks with these codes get their awardAmount replaced by cacheCoinAmount in onTasksGot, so
     * the list shows 10000 for them whatever the server sent.
     */
    private val taskFixCoin = listOf("videoads", "turnTable", "tiger")
    private var mainHeaderView: MainHeaderView? = null
    /**
     * Blocks a second star tap while RandomCoinManager.receiveCoin is still running;
     * onCoinReported clears it whether the report succeeded or not.
     */
    private var isHandlerMoneyTask = false

    // 微信跳转任务
    private var mFourTimeWxTask: Task? = null
    /**
     * Holds the largest on-screen Y of the coin view seen so far; the layout listener only ever
     * raises it.
     */
    private var mCoinViewTopMargin = 0
    /**
     * Only an AppCompatActivity host gets an AdHelper. With any other host mAdHelper stays null,
     * and every reward ad call becomes a no-op.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            AdStrategyManager.getInstance(getAvailableActivity())
            mAdHelper = AdHelper(context)
        }
    }

    /**
     * Inflates the layout and watches global layout so that the coin view position and the header
     * layout follow every layout pass.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.money_sdk_fragment_money,
            container, false
        )
        view.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // A layout pass can still arrive after the fragment has left its activity;
                    // without this check requireView below could throw.
                    if (isDetached) {
                        return
                    }
                    val location = IntArray(2)
                    requireView().findViewById<TextView>(R.id.coin_view)
                        ?.getLocationOnScreen(location)
                    // Keeps the maximum. For example, readings of 0, then 72, then 60 leave 72.
                    if (mCoinViewTopMargin < location[1]) {
                        mCoinViewTopMargin = location[1]
                    }
                    mainHeaderView?.updateLayout()
                }
            })
        return view
    }

    /**
     * The order matters: initView creates the header and the adapter that the presenter callbacks
     * write to, and the handler has to exist before tasks arrive because onTasksGot may post
     * REPORT_SIGN. The cached task list is asked for before the fresh one, so onTasksGot can run
     * twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        mHandler = MoneyHandler(this)
        TaskPresenter(mTaskView)
        StepPresenter(mStepView)
        BalancePresenter(mBalanceView)
        initAdStrategy()
        initBroadcast()
        StatUtil.get().record("main_page_show")
        mTaskPresenter?.getTasksCache()
        mTaskPresenter?.getTasks()
        // Applies header settings that a host passed in before this view existed.
        if (mHeaderCenterView != null) {
            setHeaderCenterView(mHeaderCenterView!!)
        }
        if (mHeaderTopBitmap != null) {
            setHeaderTopIcon(mHeaderTopBitmap!!)
        }
        if (mHeaderTopResId != null) {
            setHeaderTopIcon(mHeaderTopResId!!)
        }
        mTaskPresenter?.getSigninDays()
    }

    fun setGotoWxClickListener(listener: View.OnClickListener) {
        onGotoWxClickListener = listener
    }

    fun setOnCoinViewClickListener(listener: OnCoinViewClickListener) {
        onCoinViewClickListener = listener
    }

    fun setOnTaskClickListener(listener: OnTaskClickListener) {
        onTaskClickListener = listener
    }

    fun setOnMoneyEventListener(listener: OnMoneyEventListener) {
        this.mOnMoneyEventListener = listener
    }

    /**
     * Stores the id so that onViewCreated can apply it again. Calling this before the view exists
     * makes requireView throw IllegalStateException.
     */
    fun setHeaderTopIcon(resId: Int) {
        mHeaderTopResId = resId
        if (mHeaderTopResId == null) {
            return
        }
        val resId = mHeaderTopResId
        val iv = requireView().findViewById<ImageView>(R.id.app_name_view)
        iv?.setImageResource(resId!!)
    }

    /**
     * Like the other header setters, this needs the view to exist, because requireView throws
     * otherwise.
     */
    fun setHeaderTopIconVisibility(visibility: Int) {
        val iv = requireView().findViewById<ImageView>(R.id.app_name_view)
        iv.visibility = visibility
    }

    /**
     * Keeps the bitmap so that onViewCreated can set it again after the view is rebuilt.
     */
    fun setHeaderTopIcon(bitmap: Bitmap) {
        mHeaderTopBitmap = bitmap
        val iv = requireView().findViewById<ImageView>(R.id.app_name_view)
        iv?.setImageBitmap(mHeaderTopBitmap)
    }

    /**
     * The fake status bar Space gets the real status bar height when the flag is on and 0 when it
     * is off, and the header gets the same flag so its own layout matches.
     */
    fun setImmersionStatusBar(mImmersionBar: Boolean) {
        this.mImmersionBar = mImmersionBar
        val space = requireView().findViewById<Space>(R.id.top_bar_fake_status_bar)
        space?.layoutParams?.height =
            if (this.mImmersionBar) MachineUtil.getStateBarHeight() else 0
        mainHeaderView?.setImmersionStatusBar(this.mImmersionBar)
    }

    /**
     * The listener is stored before the request, so onStepGot can pass today's step count back to
     * this caller.
     */
    fun getStep(mOnStepEventListener: OnStepEventListener) {
        this.mOnStepEventListener = mOnStepEventListener
        mStepPresenter?.getStep()
    }

    /**
     * Builds the header and the adapter, wires every click and scroll listener, and sets the first
     * loading or offline state. It runs once from onViewCreated, before the presenters exist.
     */
    private fun initView() {
        mainHeaderView = MainHeaderView(context)
        mainHeaderView?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mainHeaderView?.refreshSignView()
        requireView().findViewById<RecyclerView>(R.id.mission_list_view)
            .layoutManager = LinearLayoutManager(activity)

        // 初始化适配器
        mAdapter = MissionAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.mission_list_view)
            .adapter = mAdapter
        // There are three layouts: no header at all, DefaultHeadView (which also adds the floating
        // red package), or MainHeaderView. Only the last one shows the top bar, as set at the end
        // of this method.
        if (BuildFlags.showHeader) {
            if (BuildFlags.useDefaultHead) {
                mDefaultHeadView = buildDefaultHeadView()
                mAdapter?.setHeaderView(mDefaultHeadView)
            } else {
                mAdapter?.setHeaderView(mainHeaderView)
            }

        }
        mAdapter?.setOnItemClickListener(object : MissionAdapter.OnItemClickListener {
            override fun onItemClick(v: View, i: Int, task: Task) {
                // Clicks on the same view that TimeProtectUtil rejects (it is keyed by the view's
                // hash code and given 500) are dropped before any listener, stat or action runs.
                if (!TimeProtectUtil.isOK(v.hashCode(), 500)) {
                    return
                }
                onTaskClickListener?.onTaskClick(task.code)
                if (v is MissionItemView && "videoads" != task.code) {
                    if (taskHaveTimeDown.contains(task.code)) {
                        v.startCountDown()
                    }
                }
                StatUtil.get()
                    .record(
                        "task_list_click",
                        arrayOf(StatObject("task_list_click", task.name))
                    )
                // An ad task never reaches the code dispatch below. A URL starting with
                // "gamecenter_" goes to the host through onGameClick. Any other URL is counted by
                // list position (0, 1, or any later position as the third), reported as a click,
                // and opened with the jump URL that AdStrategyManager builds.
                if (task is AdTask) {
                    val url = task.url
                    if (url.startsWith("gamecenter_")) {
                        EliudLog.d(
                            TAG, "互动广告小程序Url:" +
                                    task.url
                        )
                        onTaskClickListener?.onGameClick()
                    } else {
                        when (task.position) {
                            0 -> StatUtil.get()
                                .record("task_interactive1_click")
                            1 -> StatUtil.get()
                                .record("task_interactive2_click")
                            else -> StatUtil.get()
                                .record("task_interactive3_click")
                        }
                        val newUrl = AdStrategyManager.getInstance(getAvailableActivity())
                            .getJumpUrl(task)
                        AdStatReporter.reportClick(
                            task.adId, task.thirdid,
                            AdRequestParams("cpush_native").build(), "281"
                        )
                        EliudLog.d(TAG, "互动广告跳转Url:$newUrl")
                        FoxActivity.a(getAvailableActivity(), newUrl)
                    }
                    return
                }
                // Codes not matched here fall through to the permission request that opens
                // TaskWebViewActivity.
                when (task.code) {
                    "read" -> return
                    "importVideo" -> {
                        if (ActivityUtil.isAvailable(activity)) {
                            ShareUtil.shareText(activity, getString(R.string.share_text))
                            isShare = true
                        }
                        return
                    }
                    "activateOffer" -> {
                        if (ActivityUtil.isAvailable(activity)) {
                            val intent = Intent(
                                activity,
                                ActiveTasKActivity::class.java
                            )
                            intent.putExtra("task", task)
                            startActivity(intent)
                            StatUtil.get().record("task_offer_click")
                        }
                        return
                    }
                    "wordChain" -> {
                        if (ActivityUtil.isAvailable(activity)) {
                            val intent = Intent(
                                activity,
                                MoneyIdiomActivity::class.java
                            )
                            intent.putExtra("task", task)
                            // The native id for the reward dialog comes from the ad info under key
                            // 303 when there is one; otherwise the extra is put as null.
                            val map = AdStrategyManager
                                .getInstance(getAvailableActivity()).getAdInfos()
                            var idiomNativeId: String? = null
                            if (map != null && map[303] != null) {
                                idiomNativeId = map[303]!!.nativeId
                            }
                            intent.putExtra(
                                "reward_dialog_native_id",
                                idiomNativeId
                            )
                            startActivity(intent)
                            StatUtil.get().record("task_idiom_click")
                        }
                        return
                    }
                    "exStep" -> {
                        StatUtil.get().record("task_sync_click")
                        goWx()
                        return
                    }
                    "wxAppJump" -> {
                        val jumpCount = WxJumpStore.getJumpCount()
                        StatUtil.get()
                            .record(
                                "task_step_click",
                                arrayOf(StatObject("task_step_click", jumpCount))
                            )
                        return
                    }
                    "seeThreeTimesAd" -> {
                        StatUtil.get().record("task_3video_click")
                        showRewardVideoAd(
                            AdStrategyManager.getInstance(getAvailableActivity())
                                .getAdIds()["video_ads"] ?: "", task
                        )
                        return
                    }
                    "videoads" -> {
                        StatUtil.get().record("task_video_click")
                        showRewardVideoAd(
                            AdStrategyManager.getInstance(getAvailableActivity())
                                .getAdIds()["video_ads"] ?: "", task
                        )
                        return
                    }
                    "turnTable" -> {
                        StatUtil.get().record("task_wheel_click")
                        // Without a context there is no permission request and no turntable; the
                        // click only leaves its stat behind.
                        if (context != null) {
                            PermissionUtil.requestPermissions(
                                this@MoneyFragment,
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE
                                ),
                                object : PermissionUtil.OnRequestPermissionsResultCallback {
                                    override fun onRequestPermissionsResult(
                                        permissions: Array<out String>?,
                                        grantResults: IntArray?
                                    ) {
                                        // A null result array counts as granted, an empty one (an
                                        // interrupted request) as denied. Any single denied
                                        // permission stops the launch with no message.
                                        if (grantResults != null && grantResults.isEmpty()) return
                                        if (grantResults != null) {
                                            for (item in grantResults) {
                                                if (item != PackageManager.PERMISSION_GRANTED) {
                                                    return
                                                }
                                            }
                                        }
                                        // The turntable gets the "wheel_ads" id, the ad info under
                                        // key 295 and the "double_ads" id. Any of these can be
                                        // null if the strategy has not loaded yet.
                                        TurntableActivity.start(
                                            getAvailableActivity(),
                                            task, AdStrategyManager
                                                .getInstance(getAvailableActivity()).getAdIds()["wheel_ads"],
                                            AdStrategyManager
                                                .getInstance(getAvailableActivity()).getAdInfos()?.get(295),
                                            "turnTable",
                                            AdStrategyManager
                                                .getInstance(getAvailableActivity()).getAdIds()["double_ads"]
                                        )
                                    }
                                }
                            )
                        }
                        return
                    }
                    "miniProgram" -> {
                        // Only the host handles this one, through its task click listener with 3
                        // and the task's activity id. Nothing opens here.
                        onTaskClickListener?.onWeChatTaskClick(3, task.activityId)
                        return
                    }
                }
                // Every code that is not handled above, for example "read", which returns early,
                // is not among them, opens the task web page once both permissions are granted.
                if (context != null) {
                    PermissionUtil.requestPermissions(this@MoneyFragment,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE
                        ),
                        object : PermissionUtil.OnRequestPermissionsResultCallback {
                            override fun onRequestPermissionsResult(
                                permissions: Array<out String>?,
                                grantResults: IntArray?
                            ) {
                                // This has the same rule as the turntable callback: a null array
                                // is accepted, while an empty array or any denied entry stops the
                                // launch with no message.
                                if (grantResults != null && grantResults.isEmpty()) return
                                if (grantResults != null) {
                                    for (item in grantResults) {
                                        if (item != PackageManager.PERMISSION_GRANTED) {
                                            return
                                        }
                                    }
                                }
                                TaskWebViewActivity.start(
                                    this@MoneyFragment
                                        .getAvailableActivity(), task, AdStrategyManager
                                        .getInstance(getAvailableActivity()).getAdIds()["wheel_ads"], null
                                )
                            }
                        })
                }
            }
        })
        // The coin view opens BalanceActivity only when no host listener is set and the activity
        // can still be used. With a listener set, the listener alone decides.
        requireView().findViewById<TextView>(R.id.coin_view).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onCoinViewClickListener == null) {
                    if (ActivityUtil.isAvailable(activity)) {
                        startActivity(
                            Intent(
                                activity,
                                BalanceActivity::class.java
                            )
                        )
                    }
                } else {
                    onCoinViewClickListener?.onCoinViewClick()
                }
            }
        })
        // The header keeps a reference to the coin TextView so that setCoinViewText can update
        // this same view.
        mainHeaderView?.setCoinView(requireView().findViewById<TextView>(R.id.coin_view))
        mainHeaderView?.setSignViewClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(
                    getAvailableActivity(),
                    MoneySignActivity::class.java
                )
                startActivity(intent)
            }
        })
        mainHeaderView?.setOnBoxClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBoxClicked()
            }
        })
        // Dragging slides the red package off the edge and an idle list brings it back, each after
        // a short delay (see movePkgSide and movePkgBack). onScrolled keeps the top bar
        // transparent at the very top and uses the primary color once the list has scrolled.
        requireView().findViewById<RecyclerView>(R.id.mission_list_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    movePkgSide()
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    movePkgBack()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mainHeaderView?.updateLayout()
                context?.let {
                    // canScrollVertically(-1) is false only when the list is at its first pixel,
                    // which is when the top bar gets color 0, fully transparent.
                    if (!recyclerView.canScrollVertically(-1)) {
                        requireView().findViewById<LinearLayout>(R.id.top_bar)
                            .setBackgroundColor(
                                0
                            )
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.top_bar)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    it,
                                    R.color.money_sdk_colorPrimary
                                )
                            )
                    }
                }
            }
        })
        // The first state depends on the network right now: online shows the loading view, offline
        // shows the retry layout. onTasksGot later hides the loading view again.
        if (NetUtil.isAvailable()) {
            requireView().findViewById<FrameLayout>(R.id.net_work_layout).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.net_work_layout).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.GONE
        }
        // Retry swaps the error layout for loading and refetches tasks, balances and steps through
        // refresh.
        requireView().findViewById<TextView>(R.id.refresh).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.net_work_layout).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.VISIBLE
            refresh()
        }
        // This is the same height rule as setImmersionStatusBar, applied here for a flag set
        // before the view existed.
        val space = requireView().findViewById<Space>(R.id.top_bar_fake_status_bar)
        space.layoutParams.height =
            if (mImmersionBar) MachineUtil.getStateBarHeight() else 0
        mainHeaderView?.setImmersionStatusBar(mImmersionBar)
        // The box progress listener added here is removed in onDestroy.
        addBoxCountDownListener()
        mAdHelper?.preload()
        val visibility = if (BuildFlags.showHeader && !BuildFlags.useDefaultHead) View.VISIBLE
        else View.GONE
        requireView().findViewById<LinearLayout>(R.id.top_bar).visibility = visibility
    }

    /**
     * On show, the visit day is recomputed (only if the fragment was hidden or stopped before) and
     * the coin text is set from CoinManager. On hide, the flag is set so that the next show counts
     * as a new visit.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            calculateTimeInHomePage()
            doBoxTaskAuto()
            requireView().findViewById<TextView>(R.id.coin_view).text =
                "${CoinManager.getCoinCount()}"
        } else {
            isFromStop = true
        }
    }

    /**
     * Kept in a field so that onViewCreated can apply it again if the header is rebuilt.
     */
    fun setHeaderCenterView(view: View) {
        mHeaderCenterView = view
        mainHeaderView?.setCenterView(mHeaderCenterView)
    }

    /**
     * Every resume refetches steps, balances and tasks. Two more refreshes depend on stored times:
     * with a last strategy success at 12:00, a resume at 12:11 is more than 10 * 60 * 1000 ms
     * later and requests the strategy again, while one at 12:05 does not. Both keys default to 0,
     * so the first resume after install always triggers both.
     */
    override fun onResume() {
        super.onResume()
        mStepPresenter?.getStep()
        mBalancePresenter?.getBalances()
        val currentTime = System.currentTimeMillis()
        mTaskPresenter?.getTasks()
        mLastRequestTaskTime = currentTime
        // This reports the share task once per trip to the share sheet; clearing the flag stops a
        // second report on the next resume.
        if (isShare) {
            mTaskPresenter?.reportTask(mShareTask)
            isShare = false
        }
        calculateTimeInHomePage()
        doBoxTaskAuto()
        if (System.currentTimeMillis() -
            SpUtil.getInstance().getLong("key_stratety_succeed_time", 0L) > 10 * 60 * 1000) {
            AdStrategyManager
                .getInstance(getAvailableActivity()).requestStrategy(AdTasksCallback())
        }
        // Past the 10-minute mark, refresh shows the loading indicator as well, which the plain
        // task fetch above does not.
        if (System.currentTimeMillis() -
            SpUtil.getInstance().getLong("key_login_succeed_time", 0L) > 10 * 60 * 1000) {
            if (ActivityUtil.isAvailable(activity)) {
                refresh()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        isFromStop = true
    }

    /**
     * Shows the loading indicator and asks all three presenters again; the results come back
     * through the view objects.
     */
    private fun refresh() {
        LoadingHelper().start(activity)
        mTaskPresenter?.getTasks()
        mBalancePresenter?.getBalances()
        mStepPresenter?.getStep()
    }

    /**
     * Runs only after a stop or hide. If the stored last visit is yesterday,
     * isTodayFirstTimeInHomePage becomes true; if it is today, it becomes false. Either way the
     * stored time becomes now.
     */
    private fun calculateTimeInHomePage() {
        if (isFromStop) {
            val lastTimeInHomePage = SpUtil.getInstance().getLong("key_last_time_in_home_page", 0L)
            isTodayFirstTimeInHomePage = !DateUtil.isToday(lastTimeInHomePage)
            SpUtil.getInstance().putLong("key_last_time_in_home_page", System.currentTimeMillis())
            isFromStop = false
        }
    }

    /**
     * Called by the host when the user returns from WeChat. Only the fourth return (count exactly
     * 4) reports the WeChat jump task. The very first return ever reports the "exStep" task from
     * TaskFactory, and every later return asks the step presenter for exStep(0).
     */
    fun backFromWx() {
        EliudLog.d(TAG, "back from wx")
        val backFromWxTimes = WxJumpStore.getBackCount()
        mAdapter?.notifyDataSetChanged()
        if (backFromWxTimes == 4) {
            mTaskPresenter?.reportTask(mFourTimeWxTask)
        }

        // The flag defaults to true and is turned off at once, so only one call over the life of
        // the stored preferences takes this branch.
        if (SpUtil.getInstance().getBoolean("key_first_time_back_from_wx", true)) {
            SpUtil.getInstance().putBoolean("key_first_time_back_from_wx", false)
            val task = TaskFactory().findTask("exStep")
            if (null != task) {
                mTaskPresenter?.reportTask(task)
            }
        } else {
            mStepPresenter?.exStep(0)
        }
    }

    /**
     * Lets the host open the turntable directly. It falls back to the presenter cache when no task
     * list has arrived yet, and does nothing if neither has a turntable task.
     */
    fun gotoTurnTable() {
        if (mTurnTableTask == null) {
            mTurnTableTask = mTaskPresenter?.getTaskCache("turnTable")
        }
        val turnTableTask = mTurnTableTask
        if (turnTableTask != null) {
            PermissionUtil.requestPermissions(
                this@MoneyFragment,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                ),
                object : PermissionUtil.OnRequestPermissionsResultCallback {
                    override fun onRequestPermissionsResult(
                        permissions: Array<out String>?,
                        grantResults: IntArray?
                    ) {
                        if (grantResults != null && grantResults.isEmpty()) return
                        if (grantResults != null) {
                            for (i in grantResults) {
                                // Any value other than PERMISSION_GRANTED counts as a denial.
                                if (i != PackageManager.PERMISSION_GRANTED) {
                                    return
                                }
                            }
                        }
                        TurntableActivity.start(
                            this@MoneyFragment
                                .getAvailableActivity(), turnTableTask, AdStrategyManager
                                .getInstance(getAvailableActivity()).getAdIds()["wheel_ads"], AdStrategyManager
                                .getInstance(getAvailableActivity()).getAdInfos()?.get(295),
                            "turnTable", AdStrategyManager
                                .getInstance(getAvailableActivity()).getAdIds()["double_ads"]
                        )
                    }
                })
        }
    }

    // 固定金币任务展示的金币数
    private val cacheCoinAmount = 10000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == REQUEST_CODE_AD_FULL && data != null) {
            val coinCount = data.getIntExtra("coin_count", 0)
            if (coinCount > 0) {
                val task = Task()
                task.awardAmount = coinCount.toString()
                val reportReturn = ReportReturn()
                reportReturn.awardAmount = coinCount
            }
        }
    }

    /**
     * Lets the host report any task through the same presenter, so the result still lands in
     * onTaskReported.
     */
    fun reportTask(task: Task) {
        mTaskPresenter?.reportTask(task)
    }

    /**
     * ACTION_UPDATE has no case of its own in the receiver and falls to the else branch, which
     * refreshes balances. context!! requires the fragment to be attached, and onDestroy
     * unregisters the same receiver.
     */
    private fun initBroadcast() {
        val filter = IntentFilter()
        filter.addAction(ActionConstants.ACTION_UPDATE)
        filter.addAction(ActionConstants.ACTION_REFRESH)
        filter.addAction(ActionConstants.ACTION_BALANCE_CHANGED)
        filter.addAction(ActionConstants.ACTION_VIDEO_AD_DONE)
        LocalBroadcastManager.getInstance(context!!).registerReceiver(receiver, filter)
    }

    /**
     * Returns false when there is no MainHeaderView (for example with the default head) or the box
     * is not ready; otherwise it opens the box and returns true.
     */
    fun openBox(): Boolean {
        return if (mainHeaderView?.isBoxReady() == true) {
            onBoxClicked()
            true
        } else {
            false
        }
    }

    /**
     * Besides the head view, this adds a RedPackageView to main_container, pinned to the bottom
     * end with 15dp end and 100dp bottom margins. It stays hidden until an "openBox" task arrives.
     * It must run after the fragment view exists.
     */
    private fun buildDefaultHeadView(): DefaultHeadView {
        val view = DefaultHeadView(context!!)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.setExchangeCoinViewListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The exchange button falls back to ExchangeManager when the host has not set a
                // coin view listener.
                if (onCoinViewClickListener == null) {
                    ExchangeManager.getInstance().openExchange(context)
                } else {
                    onCoinViewClickListener?.onCoinViewClick()
                }
            }
        })
        view.setSyncStepViewListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onGotoWxClickListener?.onClick(v)
            }
        })
        view.setSignedDay(SignInStore.getSignedDays())
        mRedPackageView = RedPackageView(context)
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.END or Gravity.BOTTOM
        // The 15dp end margin is the resting position that moveBack animates back to after a
        // scroll.
        params.marginEnd = MachineUtil.dp2px(15f)
        params.bottomMargin = MachineUtil.dp2px(100f)
        mRedPackageView?.layoutParams = params

        requireView().findViewById<FrameLayout>(R.id.main_container).addView(mRedPackageView)
        mRedPackageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBoxClicked()
            }
        })
        mRedPackageView?.visibility = View.GONE
        return view
    }

    val listener: BoxCountDownManager.BoxUpdateListener = ProgressCallback()

    private fun removeBoxCountDownListener() {
        BoxCountDownManager.removeListener(onUpdateListener)
    }

    /**
     * Only a FloatStarView can fly to the header; for any other view this returns without calling
     * the listener, so no coin animation follows.
     */
    private fun removeStar(v: View, listener: Animator.AnimatorListener?) {
        if (v !is FloatStarView) {
            return
        }
        mainHeaderView?.flyStar(
            requireView().findViewById<FrameLayout>(R.id.main_container),
            v, listener
        )
    }

    /**
     * Opening the box needs a live activity; a click while detached is ignored.
     */
    private fun onBoxClicked() {
        val activity = activity
        if (null != activity) {
            BoxCountDownManager.openBox(activity)
        }
    }

    private fun destroyBroadcast() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(receiver)
    }


    /**
     * Fetches tasks only while the box, sign-in and idiom tasks are all still missing, that is,
     * before any list has supplied one of them.
     */
    private fun refreshTask() {
        if (null == mBoxTask && null == mSignTask && null == mIdiomTask) {
            Log.d(TAG, "refreshTask")
            mTaskPresenter?.getTasks()
        }
    }

    /**
     * REPORT_SIGN is the Message.what that MoneyHandler answers; REQUEST_CODE_AD_FULL is the code
     * that onActivityResult compares against.
     */
    companion object {
        const val REPORT_SIGN = 101
        const val REQUEST_CODE_AD_FULL = 123
    }

    /**
     * Holds the fragment weakly, so a pending delayed message does not keep a destroyed fragment
     * in memory; once the fragment is collected, messages are dropped. Handler() binds to the
     * looper of the creating thread, which is the main thread in onViewCreated.
     */
    class MoneyHandler(entity: MoneyFragment) : Handler() {
        private val entityRef: WeakReference<MoneyFragment> = WeakReference(entity)

        override fun handleMessage(msg: Message) {
            val entity = entityRef.get()
            if (entity != null) {
                when (msg.what) {
                    REPORT_SIGN -> {
                        entity.reportSignTask()
                    }
                }
            }
        }
    }

    /**
     * Only the default head shows step progress; with MainHeaderView this does nothing.
     */
    fun setCurrentStep(step: Int) {
        mDefaultHeadView?.setStepProgress(step)
    }

    private fun reportSignTask() {
        mTaskPresenter?.reportTask(mSignTask, false)
    }


    /**
     * Receives task lists, sign-in days and report results from the task presenter. The list
     * handler rebuilds taskList from scratch each time.
     */
    private val mTaskView: TaskContract.View = object :
        TaskContract.View {
        override fun setPresenter(presenter: TaskContract.Presenter?) {
            mTaskPresenter = presenter
        }

        override fun onTasksGot(tasks: List<Task>?) {
            // Both guards stop a list that arrives after detach or before the views exist from
            // touching requireView and the adapter.
            if (isDetached) {
                return
            }
            if (requireView().findViewById<FrameLayout>(R.id.loading_view) == null) {
                return
            }
            StatUtil.get().record("renwu_chenggong")

            if (NetUtil.isAvailable()) {
                requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.net_work_layout).visibility = View.GONE
            } else {
                requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.net_work_layout).visibility = View.VISIBLE
            }

            if (context == null) {
                return
            }
            // Clearing first means the adapter always gets exactly the latest server list plus ad
            // tasks, never leftovers from an earlier call.
            taskList.clear()
            if (tasks != null) {
                loop@ for (task in tasks) {
                    when (task.code) {
                        "wxAppJump" -> {
                            mFourTimeWxTask = task
                        }
                        // 签到、宝箱、随机金币任务不进入列表
                        "signin" -> {
                            mSignTask = task
                            if (!DateUtil.isToday(SpUtil.getInstance().getLong("sign_times", 0L))) {
                                mHandler?.removeMessages(REPORT_SIGN)
                                mHandler?.sendEmptyMessageDelayed(REPORT_SIGN, 2000)
                            }
                            if (SignInStore.getSignedDays() == 0) {
                                mTaskPresenter?.getSigninDays()
                            }
                            continue@loop
                        }
                        "exStep" -> {
                            mFirstSyncStepTask = task
                        }
                        "openBox" -> {
                            mBoxTask = task
                            mRedPackageView?.visibility = View.VISIBLE
                            BoxCountDownManager.setTask(task)
                            BoxCountDownManager.startCountDown()
                            doBoxTaskAuto()
                            continue@loop
                        }
                        "randomCoin" -> {
                            mMoneyTask = task
                            RandomCoinManager.setTask(task)
                            val cnt = RandomCoinManager.getCount()
                            if (cnt > 0) {
                                handleRandomCoin(cnt)
                            } else {
                                RandomCoinManager.setCountListener(object : RandomCoinManager.RandomCoinListener {
                                    override fun onCountGot(count: Int) {
                                        if (count > 0)
                                            handleRandomCoin(count)
                                    }
                                })
                            }
                            continue@loop
                        }
                        "doubleRandomCoin" -> {
                            continue@loop
                        }
                        "importVideo" -> {
                            mShareTask = task
                        }
                        "turnTable" -> {
                            mTurnTableTask = task
                        }
                        "wordChain" -> {
                            mIdiomTask = task
                        }
                        "miniProgram" -> {
                            mMinProgramTask = task
                            // The mini-program award is reported at most once per open dialog. The
                            // flag is cleared when that dialog is dismissed or the report brings no
                            // award.
                            if (!isShowGetAmountCountDialog) {
                                getMinProgramAmount(task)
                            }
                        }
                    }
                    // This runs for every task that reaches the list, after any special handling
                    // above, so a turntable task is both stored and shown with the fixed amount.
                    if (taskFixCoin.contains(task.code)) {
                        task.awardAmount = cacheCoinAmount.toString()
                    }
                    taskList.add(task)
                }
            }
            // Ad tasks that the strategy already holds are appended after the server tasks,
            // skipping any whose adId is already in the list.
            val plcTasks = AdStrategyManager
                .getInstance(getAvailableActivity()).getAdTasks()
            if (plcTasks != null) {
                for (task in plcTasks) {
                    addHudongTask(task)
                }
            }
            mAdapter?.setTasks(taskList)
            mOnMoneyEventListener?.onTasksGot(taskList)
        }

        // A count of 0 is ignored so that it never overwrites a count already shown.
        override fun onSignDaysGot(days: Int) {
            if (days != 0) {
                mainHeaderView?.setSignedDays(days)
                mDefaultHeadView?.setSignedDay(days)
            }
        }

        // The mini-program flag is cleared before the detach check, so a failed report lets the
        // next task list try again even if this fragment was not attached.
        override fun onTaskReported(task: Task, result: ReportResult) {
            if ("miniProgram" == task.code && !(result.isResultOk && result.data != null)) {
                isShowGetAmountCountDialog = false
            }
            if (isDetached) {
                return
            }
            if (requireView().findViewById<FrameLayout>(R.id.loading_view) == null) {
                return
            }
            // Follow-up actions run only when the result is OK, a context exists and data is
            // non-null; an OK result without data takes the inner else branch instead.
            if (result.isResultOk) {
                if (context != null) {
                    if (result.isResultOk && result.data != null) {
                        // The two ad tasks show the reward dialog first and the ad after it closes
                        // (showAfterAdTask). "exStep" shows the ad first and the dialog after
                        // (showAfterNormalTask). Each is skipped when its ad id is empty.
                        if ("seeThreeTimesAd" == task.code) {
                            val doubleRewardId = AdStrategyManager
                                .getInstance(getAvailableActivity()).getAdIds()["threevvideo_ads"]
                            if (!TextUtils.isEmpty(doubleRewardId)) {
                                showAfterAdTask(doubleRewardId!!, task, result.data!!)
                            }
                        }
                        if ("videoads" == task.code) {
                            val doubleRewardId = AdStrategyManager
                                .getInstance(getAvailableActivity()).getAdIds()["crazy_ads"]
                            if (!TextUtils.isEmpty(doubleRewardId)) {
                                showAfterAdTask(doubleRewardId!!, task, result.data!!)
                            }
                        }
                        if ("exStep" == task.code) {
                            val doubleRewardId = AdStrategyManager
                                .getInstance(getAvailableActivity()).getAdIds()["sync_ads"]
                            if (!TextUtils.isEmpty(doubleRewardId)) {
                                showAfterNormalTask(doubleRewardId!!, task, result.data!!)
                            }
                        }
                        if ("read" == task.code) {
                            mBalancePresenter?.getBalances()
                        }
                        if ("openBox" == task.code) {
                            mBalancePresenter?.getBalances()
                        }
                        // Saving the days and stamping sign_times with now stops onTasksGot from
                        // scheduling another sign-in report later today.
                        if ("signin" == task.code) {
                            EliudLog.d(TAG, "连续签到天数 " + SignInStore.parseSignDays(result.data))
                            SignInStore.saveSignDays(result.data)
                            mainHeaderView?.refreshSignView()
                            mDefaultHeadView?.setSignedDay(SignInStore.getSignedDays())
                            SpUtil.getInstance().putLong("sign_times", System.currentTimeMillis())
                            showDialog(task, result.data!!)
                        }
                        if ("doubleRandomCoin" == task.code) {
                            EliudLog.d(TAG, "翻倍获得金币  " + result.data?.awardAmount)
                        }
                        // 图片视频活动
                        if ("importVideo" == task.code) {
                            showDialog(task, result.data!!)
                        }
                        // 微信活动
                        if ("wxAppJump" == task.code) {
                            showDialog(task, result.data!!)
                        }
                        if ("miniProgram" == task.code) {
                            showDialog(task, result.data!!, object : DismissCallback {
                                override fun onDismiss(task: Task, reported: ReportReturn) {
                                    isShowGetAmountCountDialog = false
                                }
                            })
                            Log.d(TAG, "onTaskReported")
                        }
                    } else {
                        EliudLog.w(TAG, "report return ERROR $task")
                        // For this code the sign-in time is also stamped, so the automatic report
                        // is not scheduled again today.
                        if (result.code == 30201 && "signin" == task.code) {
                            EliudLog.w(TAG, "已经签到过了")
                            SpUtil.getInstance().putLong("sign_times", System.currentTimeMillis())
                        }
                    }
                }
            } else {
                // Specific codes on a failed result get a long toast; any other code or task fails
                // with no message.
                when (task.code) {
                    "videoads" -> {
                        if (result.code == 30200) {
                            EliudLog.w(TAG, "今天看视频过次数达到上限")
                            ToastUtil.showLong(
                                context,
                                "今天看视频过次数达到上限"
                            )
                        }
                    }
                    "seeThreeTimesAd" -> {
                        if (result.code == 30202) {
                            EliudLog.w(TAG, "下一次看视频时间还没到")
                            ToastUtil.showLong(
                                context,
                                "下一次看视频时间还没到"
                            )
                        }
                    }
                    "openBox" -> {
                        if (result.code == 30202) {
                            EliudLog.w(TAG, "下一次开宝箱时间还没到")
                            ToastUtil.showLong(
                                context,
                                "下一次开宝箱时间还没到"
                            )
                        }
                    }
                    "exStep" -> {
                        if (result.code == 30202) {
                            EliudLog.w(TAG, "同步步数只能领一次")
                            ToastUtil.showLong(activity, "同步步数只能领一次")
                        }
                    }
                    "signin" -> {
                        if (result.code == 30201) {
                            EliudLog.w(TAG, "已经签到过了")
                            SpUtil.getInstance().putLong("sign_times", System.currentTimeMillis())
                        }
                    }
                }
            }
        }

        override fun onTaskDetailGot(result: TaskDetailResult) {

        }
    }

    private val mStepView: StepContract.View = object :
        StepContract.View {
        override fun setPresenter(presenter: StepContract.Presenter?) {
            mStepPresenter = presenter
        }

        // A null step is only logged. Otherwise today's count goes to the host listener and to the
        // default head.
        override fun onStepGot(step: Step?) {
            EliudLog.d(TAG, "step=$step")
            if (step != null) {
                val currentStep: Int = step.todaySteps
                mOnStepEventListener?.onStepGot(currentStep)
                setCurrentStep(currentStep)
            }
        }

        // A positive exchanged coin amount triggers a new step fetch; zero or a missing result
        // only logs.
        override fun onStepEx(result: ExStepResult) {
            EliudLog.d(TAG, "exstepResult=$result")
            val exStep: ExStep? = result.data
            val amount = exStep?.coin ?: 0
            if (amount > 0) {
                val task = Task()
                task.awardAmount = amount.toString()
                val reportReturn = ReportReturn()
                reportReturn.awardAmount = amount
                mStepPresenter?.getStep()
            }
        }
    }

    private val mBalanceView: BalanceContract.View = object :
        BalanceContract.View {
        override fun setPresenter(presenter: BalanceContract.Presenter?) {
            mBalancePresenter = presenter
        }

        override fun onAmountTypesGot(results: List<AmountType>?) {

        }

        override fun onWithdrawRequested(result: RequestWithdrawResult) {

        }

        // The total coin goes to both header types; only the default head also shows today's
        // coins.
        override fun onBalancesGot(coins: BalanceInfo) {
            mainHeaderView?.setCoinViewText(coins.getTotalCoin().toString())
            mDefaultHeadView?.setTotalCoin(coins.getTotalCoin())
            mDefaultHeadView?.setTodayCoin(coins.getTodayCoin())
        }
    }

    /**
     * ACTION_REFRESH refetches all three, ACTION_BALANCE_CHANGED and any other action refetch
     * balances. ACTION_VIDEO_AD_DONE also passes the first "videoads" task in taskList to the
     * adapter, or null when the list has none.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var task: Task? = null
            when (intent?.action) {
                ActionConstants.ACTION_REFRESH -> {
                    mTaskPresenter?.getTasks()
                    mBalancePresenter?.getBalances()
                    mStepPresenter?.getStep()
                }
                ActionConstants.ACTION_BALANCE_CHANGED -> mBalancePresenter?.getBalances()
                ActionConstants.ACTION_VIDEO_AD_DONE -> {
                    mBalancePresenter?.getBalances()
                    for (i in taskList.indices) {
                        if (taskList[i].code == "videoads") {
                            task = taskList[i]
                            break
                        }
                    }
                    mAdapter?.updateTask(task)
                }
                else -> mBalancePresenter?.getBalances()
            }
        }
    }

    /**
     * Feeds the shared box countdown to the header and the red package, whichever of them exists.
     */
    private val onUpdateListener = object : BoxCountDownManager.BoxUpdateListener {
        override fun onBoxProgress(current: Long) {
            mainHeaderView?.setBoxProgress(current)
            mRedPackageView?.setBoxProgress(current)
        }
    }

    /**
     * Shows stars only when a random coin task is known, a MainHeaderView exists and no stars are
     * already up. An earlier set is cleared first, so a new count replaces it instead of adding to
     * it.
     */
    private fun handleRandomCoin(count: Int) {
        if (mMoneyTask != null && mainHeaderView != null && !mainHeaderView!!.isStarShowing()) {
            mainHeaderView!!.clearStars()
            mainHeaderView!!.showStars(count)
            mainHeaderView!!.setOnStarViewClickListener {
                val activity: FragmentActivity
                if (getActivity() != null) {
                    activity = getActivity()!!
                    if (isHandlerMoneyTask) {
                        return@setOnStarViewClickListener
                    }
                    isHandlerMoneyTask = true
                    RandomCoinManager
                        .receiveCoin(activity, object : RandomCoinManager.RandomCoinRewardListener {
                            // Success flies the tapped star to the header and then animates the
                            // coin text; failure only flies the star. Either way the guard is
                            // cleared so another star can be tapped.
                            override fun onCoinReported(task: Task, reportReturn: ReportResult) {
                                mMoneyTask = task
                                if (reportReturn.isResultOk && reportReturn.data != null) {
                                    removeStar(it, object : Animator.AnimatorListener {
                                        override fun onAnimationStart(animation: Animator?) {

                                        }

                                        override fun onAnimationEnd(animation: Animator?) {
                                            if (isDetached) {
                                                return
                                            }
                                            val coinView: TextView? =
                                                requireView().findViewById(R.id.coin_view)
                                            val coinCountStr: String = coinView?.text.toString()
                                            // If the coin view is missing, text.toString() on the
                                            // null result gives the string "null", and the
                                            // animation is skipped. Otherwise the text must be a
                                            // plain integer, since toInt throws
                                            // NumberFormatException on anything else.
                                            if ("null" == coinCountStr) {
                                                return
                                            }
                                            val oldCoinCount: Int = coinCountStr.toInt()
                                            // For example, a text of 1200 and an award of 50 count
                                            // up from 1200 to 1250 over 200 ms.
                                            val coinAnimator: ValueAnimator = ValueAnimator.ofInt(
                                                oldCoinCount,
                                                oldCoinCount + reportReturn.data!!.awardAmount
                                            )
                                            coinAnimator.duration = 200
                                            coinAnimator.addUpdateListener(object :
                                                ValueAnimator.AnimatorUpdateListener {
                                                override fun onAnimationUpdate(animation: ValueAnimator?) {
                                                    if (!isDetached) {
                                                        val cur: Int =
                                                            animation?.animatedValue as Int
                                                        requireView().findViewById<TextView>(
                                                            R.id.coin_view
                                                        )?.text = cur.toString()
                                                    }
                                                }
                                            })
                                            coinAnimator.start()
                                        }

                                        override fun onAnimationCancel(animation: Animator?) {
                                        }

                                        override fun onAnimationRepeat(animation: Animator?) {

                                        }
                                    })
                                } else {
                                    removeStar(it, null)
                                }
                                isHandlerMoneyTask = false
                            }
                        })
                    StatUtil.get().record("task_rand_click")
                }
            }
        }
    }

    /**
     * Ad tasks that arrive after the server list are merged straight away. If the list is still
     * empty they are not added here; onTasksGot picks them up later through getAdTasks.
     */
    private fun initAdStrategy() {
        AdStrategyManager.getInstance(getAvailableActivity())
            .requestStrategy(object : AdStrategyListener {
                override fun onAdTasksGot(aTasks: ArrayList<AdTask>?) {
                    if (!taskList.isEmpty()) {
                        if (aTasks != null) {
                            for (task in aTasks) {
                                addHudongTask(task)
                            }
                        }
                        mAdapter?.setTasks(taskList)
                    }
                }
            })
    }

    /**
     * "videoads" is reported on every view. "seeThreeTimesAd" keeps a count in preferences: a
     * stored 1 becomes 2 and toasts "2/3", while a stored 2 becomes 3 and reports the task. The
     * new count is saved in both cases.
     */
    private fun handleAfterAdShow(task: Task) {
        if ("videoads" == task.code) {
            mTaskPresenter?.reportTask(task)
        } else if ("seeThreeTimesAd" == task.code) {
            val times = SpUtil.getInstance().getInt("key_watch_three_time_ad", 0) + 1
            if (times == 3) {
                mTaskPresenter?.reportTask(task)
            } else {
                if (context != null) {
                    ToastUtil.showShort(
                        context,
                        context!!.getText(R.string.money_sdk_process_now).toString()
                            .format("$times/3")
                    )
                }
            }
            SpUtil.getInstance().putInt("key_watch_three_time_ad", times)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun addBoxCountDownListener() {
        BoxCountDownManager.addListener(onUpdateListener)
    }

    /**
     * On a shown "videoads" ad its time is stored under the task code itself, and the adapter item
     * is refreshed before the reporting step runs.
     */
    private fun showRewardVideoAd(adId: String, task: Task) {
        mAdHelper?.showRewardAd(adId, task, object : AdTaskShownListener {
            override fun onAdShown(t: Task) {
                if ("videoads" == t.code) {
                    SpUtil.getInstance().putLong(t.code, System.currentTimeMillis())
                    mAdapter?.updateTask(t)
                }
                handleAfterAdShow(t)
            }
        })
    }

    /**
     * Ad first, then dialog: the reward dialog opens only once the after-task ad is dismissed.
     */
    private fun showAfterNormalTask(adId: String?, task: Task, reportReturn: ReportReturn) {
        mAdHelper?.showAdAfterTask(adId!!, task, reportReturn, object : DismissCallback {
            override fun onDismiss(task: Task, reported: ReportReturn) {
                showDialog(task, reported, TaskDismissListener())
            }
        })
    }

    /**
     * Dialog first, then ad: the after-task ad shows only once the reward dialog is dismissed,
     * using the report that the dialog passes on.
     */
    private fun showAfterAdTask(adId: String, task: Task, reportReturn: ReportReturn) {
        showDialog(task, reportReturn, object : DismissCallback {
            override fun onDismiss(task: Task, reported: ReportReturn) {
                mAdHelper?.showAdAfterTask(adId, task, reported)
            }
        })
    }

    private fun goWx() {

    }

    private fun doBoxTaskAuto() {

    }

    /**
     * The double button is on only when SignInStore allows it and a "double_ads" id exists. A
     * finished double reward updates the same dialog and turns the button off, so it can be used
     * once per dialog. On dismiss the caller gets the task and the original report, not the
     * doubled one.
     */
    private fun showDialog(task: Task, rr: ReportReturn, listener: DismissCallback? = null) {
        val doubleRewardAdId = AdStrategyManager
            .getInstance(getAvailableActivity()).getAdIds()["double_ads"]
        val canGoDoubleTask = SignInStore.isDoubleEnabled() && !TextUtils.isEmpty(doubleRewardAdId)
        val rewardDialog = RewardDialog(activity as Activity, task, rr, canGoDoubleTask)

        // Every task except the turntable gets a native ad in its dialog.
        if (task.code != "turnTable") {
            getAvailableActivity()?.let { rewardDialog.showNativeAd(it, task) }
        }
        rewardDialog.setListener(object : RewardDialog.RewardDialogListener {
            override fun onDoubleClick() {
                DoubleRewardHelper
                    .showDoubleReward(
                        activity as Activity, doubleRewardAdId ?: "", task,
                        SignInStore.isDoubleAvailable(activity, task),
                        object : DoubleRewardHelper.DoubleRewardListener {
                            override fun onFinish(doubleTask: Task, dialogResult: ReportReturn?) {
                                rewardDialog.updateReward(dialogResult)
                                rewardDialog.setDoubleEnabled(false)
                            }
                        })
            }

            override fun onDismiss() {
                listener?.onDismiss(task, rr)
            }
        })
        rewardDialog.show()
    }

    /**
     * A null task is ignored and an adId already in the list is skipped, so a strategy that
     * delivers the same ad tasks twice does not duplicate them.
     */
    private fun addHudongTask(innerTask: AdTask?) {
        innerTask?.let {
            for (item in taskList) {
                if (item is AdTask) {
                    if (item.adId == it.adId) {
                        return
                    }
                }
            }
            taskList.add(it)
        }
    }

    /**
     * Reports mMinProgramTask, which onTasksGot has just set to this task, only when uaStatus
     * grants a positive amount. The dialog flag blocks repeats until the result or the dismissal
     * clears it.
     */
    private fun getMinProgramAmount(task: Task) {
        Log.d(TAG, "getMinProgramAmount")
        val awardCount = getAmount(task.uaStatus)
        // 获取任务状态
        if (awardCount > 0) {
            Log.d(TAG, "getMinProgramAmount awardCount > 0")
            mTaskPresenter?.reportTask(mMinProgramTask)
            isShowGetAmountCountDialog = true
        }
    }

    /**
     * An empty status gives 0. Otherwise {"canGetawardAmount":5} gives 5, and a missing or
     * non-numeric key gives 0 through optInt, while text that is not valid JSON makes the
     * JSONObject constructor throw JSONException.
     */
    private fun getAmount(uaStatus: String): Int {
        if (uaStatus.isEmpty()) {
            return 0
        }
        val json = JSONObject(uaStatus)
        val count = json.optInt("canGetawardAmount")
        Log.d(TAG, "getAmount $uaStatus")
        return count
    }

    /**
     * Builds a reward dialog for a given amount with the continue-to-collect button text. It
     * attaches the ad info under key 295 only when that entry has a non-empty reward ad id, and
     * offers doubling through "double_ads".
     */
    private fun showMinProgramDialog(task: Task, amount: Int) {
        val rewardDialog = getAvailableActivity()?.let {
            RewardDialog(
                it, task, amount
            )
        }
        rewardDialog?.setButtonText(getString(R.string.money_sdk_continue_get_coin))
        var rewardVideoAdId: String? = null
        if (AdStrategyManager.getInstance(getAvailableActivity())
                .getAdInfos() != null
            && AdStrategyManager.getInstance(getAvailableActivity()).getAdInfos()?.get(
                295
            ) != null
        ) {
            rewardVideoAdId = AdStrategyManager.getInstance(getAvailableActivity()).getAdInfos()?.get(
                295
            )!!.rewardAdId
        }
        if (!TextUtils.isEmpty(rewardVideoAdId)) {
            val wheelAd =
                AdStrategyManager.getInstance(getAvailableActivity()).getAdInfos()
                    ?.get(295)
            if (wheelAd != null) {
                rewardDialog?.setAdInfo(
                    wheelAd,
                    wheelAd.rewardAdId
                )
            }
        }
        val doubleRewardAdId = AdStrategyManager
            .getInstance(activity).getAdIds()["double_ads"]
        rewardDialog?.setListener(object : RewardDialog.RewardDialogListener {
            override fun onDoubleClick() {
                DoubleRewardHelper
                    .showDoubleReward(activity as Activity, doubleRewardAdId ?: "", task,
                        SignInStore.isDoubleAvailable(activity, task),
                        object : DoubleRewardHelper.DoubleRewardListener {
                            override fun onFinish(
                                doubleTask: Task,
                                dialogResult: ReportReturn?
                            ) {
                                if (dialogResult != null) {
                                    dialogResult.awardAmount
                                }
                                if (dialogResult != null) {
                                    dialogResult.awardAmount
                                }
                                rewardDialog?.updateReward(dialogResult)
                                rewardDialog?.setDoubleEnabled(false)
                            }
                        })
            }

            override fun onDismiss() {

            }
        })
        rewardDialog?.show()
    }


    /**
     * Releases the default head, unregisters the broadcast receiver and the box listener, and
     * drops any pending REPORT_SIGN, so a delayed sign-in report can no longer fire after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDefaultHeadView?.release()
        destroyBroadcast()
        removeBoxCountDownListener()
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    /**
     * Runs on the main looper so that the slide animations it starts touch views from the UI
     * thread; the two what values choose the direction.
     */
    private val mRedPkgHandler = object : Handler(Looper.getMainLooper()) {

        val sideMessage = 1
        val backMessage = 2

        override fun handleMessage(msg: Message) {
            if (msg.what == sideMessage) {
                moveToSide()
            } else if (msg.what == backMessage) {
                moveBack()
            }
        }

    }

    /**
     * Only one slide animation runs at a time: each move cancels the current one and starts from
     * wherever the margin was left.
     */
    private var pkgAnimator: ValueAnimator? = null

    /**
     * Animates the end margin from its current value back to 15dp; a red package stopped halfway
     * therefore returns from that point.
     */
    private fun moveBack() {
        val view = mRedPackageView
        if (view != null) {
            pkgAnimator?.cancel()
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            pkgAnimator = ValueAnimator.ofInt(params.marginEnd, MachineUtil.dp2px(15f))
            pkgAnimator?.addUpdateListener(RedPackageMarginAnimator(params, view))
            pkgAnimator?.start()
        }
    }

    /**
     * 滑动完毕之后，加入一点延迟
     */
    private fun movePkgBack() {
        // Clearing every pending message first means only the latest scroll state wins. A drag
        // followed by idle within 50 ms sends only the move back.
        mRedPkgHandler.removeCallbacksAndMessages(null)
        mRedPkgHandler.sendEmptyMessageDelayed(mRedPkgHandler.backMessage, 100)
    }

    /**
     * 滑动的时候，加入一点延迟
     */
    private fun movePkgSide() {
        // This uses the same replace-the-pending-message rule as movePkgBack, with a shorter 50 ms
        // delay.
        mRedPkgHandler.removeCallbacksAndMessages(null)
        mRedPkgHandler.sendEmptyMessageDelayed(mRedPkgHandler.sideMessage, 50)
    }

    /**
     * Animating the end margin down to minus the view's width pushes it off the edge by exactly
     * its size; a 120px wide package ends at -120.
     */
    private fun moveToSide() {
        val view = mRedPackageView
        if (view != null) {
            pkgAnimator?.cancel()
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            pkgAnimator = ValueAnimator.ofInt(params.marginEnd, -view.width)
            pkgAnimator?.addUpdateListener(
                RedPackageMarginAnimatorAlt(params, view)
            )
            pkgAnimator?.start()
        }
    }

    private class ProgressCallback : BoxCountDownManager.BoxUpdateListener {
        override fun onBoxProgress(current: Long) {
        }
    }

    private class AdTasksCallback : AdStrategyListener {
        override fun onAdTasksGot(aTasks: ArrayList<AdTask>?) {
        }
    }

    private class TaskDismissListener : DismissCallback {
        override fun onDismiss(task: Task, reported: ReportReturn) {
        }
    }

    // 红包移回屏幕内时更新右边距
    private class RedPackageMarginAnimator(
        private val params: ViewGroup.MarginLayoutParams,
        private val view: View
    ) : ValueAnimator.AnimatorUpdateListener {
        /**
         * Assigning the layout params again is what makes the new margin take effect, because
         * setLayoutParams requests a new layout.
         */
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            params.marginEnd = animation?.animatedValue as Int
            view.layoutParams = params
        }
    }

    // 红包移到屏幕边缘时更新右边距
    private class RedPackageMarginAnimatorAlt(
        private val params: ViewGroup.MarginLayoutParams,
        private val view: View
    ) : ValueAnimator.AnimatorUpdateListener {
        /**
         * This works the same way as RedPackageMarginAnimator; only the start and end margins that
         * the animator walks through differ.
         */
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            params.marginEnd = animation?.animatedValue as Int
            view.layoutParams = params
        }
    }
}
