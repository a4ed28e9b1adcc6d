/*
 * Hosts the app's bottom-tab shell: a ViewPager2 of routed fragments switched only by the
 * navigation RadioGroup, a floating download-progress widget, first-run guide overlays, daily tab
 * hints and the exit dialog. initData builds the pager, wires every listener and registers for bus
 * events; the checked-change listener is the single place where pager pages are switched, so bus
 * events, launch intents, guide steps and the back key all act by checking a radio button.
 * DownloadAppInfo events drive the floating widget and, once a download reaches its target status,
 * a reward request through the attached presenter, whose success callback shows the reward.
 * guidanceType records which guide overlay is up, so that a tap or back press can finish it and
 * mark it done in GuidanceManager.
 */
package com.elrivel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.abtest.AbTestConfig
import app.adplacement.AdManager
import app.analytics.Analytics
import app.config.BoundsRectHolder
import app.config.EmptyHelper
import app.config.EmptyUtil
import app.config.GuidanceManager
import app.config.GuidanceType
import app.config.HintRectHolder
import app.config.LabelRectHolder
import app.config.PearlBoxManager
import app.dialog.LeaveDialog
import app.dialog.RewardDialog
import app.dialog2.AdDownloadDialog
import com.bumptech.glide.Glide as ImageLoader
import app.foreground.SdkContext
import app.invite.GameCodes
import app.invite.GameEventListener
import app.invite.GameValuePresenter
import app.invite.GameValueView
import app.router.RouteManager
import app.util2.DeviceInfo
import app.util2.Logger
import app.util2.ScaleAnimations
import app.util2.TimeFormatter
import app.value.CounterValue
import app.value.DurationValue
import app.value.ProgressValue
import app.ui.font.DateUtils
import app.ui.font.dpToPx
import app.ui.font.MainThreadScheduler
import lib.common.util.isVisible
import c.o.events.ActionMarker
import app.foreground.prefs.LocalPrefs
import c.o.liveduration.JsonStatLogger
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import app.util.EventBusHelper as EventBusUtil
import com.lanvelia.global.util.ToastUtil
import lib.ui.guide.GuidanceListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.DownloadAppInfo
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.global.view.ColorCircleView
import com.lanvelia.view.CircleProgressView
import com.model.task.UserFragment
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.RedPointEvent
import com.module.homelibrary.HomeStepFragment
import com.module.idiomlibrary.IdiomFragment
import com.module.library.adapter.FragmentViewPager2Adapter
import com.module.scratchlibrary.NewScratchFragment
import com.module.turntablelibrary.TurntableFragment
import com.elrivel.view.GuidanceView
import com.stepswin.earn.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList

/**
 * Reachable by route path; also acts as the action marker and guide listener whose callbacks step
 * through or dismiss the overlays.
 */
@Route(path = "/main/main/MainActivity")
class MainActivity : BasicActivity(), ActionMarker, GuidanceListener {
    /**
     * The five fragment fields are filled in initData from the router; turntableFragment stays
     * null unless AbTestConfig.isFlagA, so every use goes through a safe call.
     */
    var homeFragment: HomeStepFragment? = null
    var scratchFragment: NewScratchFragment? = null
    var turntableFragment: TurntableFragment? = null
    var idiomFragment: IdiomFragment? = null
    var userFragment: UserFragment? = null
    /**
     * Set only by the callback's attach; while null, download-completion events send no reward
     * request.
     */
    internal var presenter: GameEventListener? = null
    /**
     * Last status that produced a widget-shown stat event; it starts at 0, so the first event with
     * status 1, 2 or 3 always logs.
     */
    var lastDownloadStatus = 0
    /**
     * Latest info from either download subscriber; the widget click reads it, and the reward
     * dialog reads its targetStatus and type.
     */
    var downloadAppInfo: DownloadAppInfo? = null
    /**
     * Created on first use and then reused, with only its builder's app info replaced.
     */
    private var downloadDialog: AdDownloadDialog? = null
    /**
     * Which guide is on screen; onStepAction and onGuidanceBack read it to decide the action and
     * what to mark as guided.
     */
    var guidanceType: GuidanceType? = null

    /**
     * Page order fixes the pager indices: home 0, idiom 1, turntable 2 only with flag A, then
     * scratch and user, so their indices shift by one.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        // The layout is inflated by bindLayout through DataBindingUtil, so no layout id is given
        // here.
        return 0
    }

    override fun bindLayout() {
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_main)
    }

    override fun initData() {
        // Paired with the unregister in onDestroy; the @Subscribe methods below get nothing before
        // this line runs.
        EventBusUtil.register(this)
        findViewById<ColorCircleView>(R.id.viewMineRedPoint).setColor(Color.parseColor("#F84E36"))
        val adapter = FragmentViewPager2Adapter(this)
        findViewById<ViewPager2>(R.id.main_pager).setAdapter(adapter)
        // Cleared so that a repeated initData does not append a second set of pages to the list
        // handed to the adapter.
        fragments.clear()

        homeFragment = RouteManager.navigate("/home/home/HomeStepFragment") as HomeStepFragment
        fragments.add(homeFragment!!)

        idiomFragment = RouteManager.navigate("/idiomModule/idiomModule/idiomFragment") as IdiomFragment
        fragments.add(idiomFragment!!)

        // The turntable page, its tab button and its hint space exist only with flag A; without it
        // the tab is GONE and the later indices move down by one.
        if (AbTestConfig.isFlagA) {
            turntableFragment = RouteManager.navigate("/turntableModule/turntableModule/TurntableFragment") as TurntableFragment
            fragments.add(turntableFragment!!)

            findViewById<RadioButton>(R.id.rb_turntable_page).visibility = View.VISIBLE
            findViewById<Space>(R.id.hint_turntable).visibility = View.VISIBLE
        } else {
            findViewById<RadioButton>(R.id.rb_turntable_page).visibility = View.GONE
            findViewById<Space>(R.id.hint_turntable).visibility = View.GONE
        }
        scratchFragment = RouteManager.navigate("/scratchLibrary/scratchLibrary/ScratchFragment") as NewScratchFragment
        fragments.add(scratchFragment!!)

        userFragment = RouteManager.navigate("/dailyTaskModel/dailyTaskModel/UserFragment") as UserFragment
        fragments.add(userFragment!!)
        findViewById<RadioButton>(R.id.rb_mine_page).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.hint_mine).visibility = View.VISIBLE

        adapter.setFragments(fragments)
        // Limit equals the page count minus one (4 with flag A, 3 without), so every page stays
        // alive once created.
        findViewById<ViewPager2>(R.id.main_pager).setOffscreenPageLimit(fragments.size - 1)
        findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(0)
        // Swipes are disabled; pages change only through setCurrentItem calls made by the
        // navigation listener.
        findViewById<ViewPager2>(R.id.main_pager).setUserInputEnabled(false)

        MainThreadScheduler.runDelayed {
            // Bottom padding is set to the navigation bar's height so page content ends above the
            // bar; the height is read inside the scheduled block rather than immediately.
            findViewById<ViewPager2>(R.id.main_pager).setPadding(
                findViewById<ViewPager2>(R.id.main_pager).paddingLeft,
                findViewById<ViewPager2>(R.id.main_pager).paddingTop,
                findViewById<ViewPager2>(R.id.main_pager).paddingRight,
                findViewById<RadioGroup>(R.id.navigation).height
            )
        }

        Logger.log("Main", "屏幕尺寸：" + "w=" + DeviceInfo.screenWidth() + ", h=" + DeviceInfo.screenHeight())

        showIdiomHint()
        // The presenter is built around callback, an instance property already set at
        // construction, so it is not null here.
        GameValuePresenter(callback)

        // currentStatus：1 正在下载，2 未安装，3 未激活
        findViewById<CircleProgressView>(R.id.circleProgressV).setOnClickListener {
            // Does nothing until a DownloadAppInfo has arrived; status 1 only toasts, 2 and 3 open
            // the download dialog, and any other value neither acts nor logs.
            downloadAppInfo?.also {
                when (it.currentStatus) {
                    1 -> {
                        ToastUtil.show("正在下载...")
                    }
                    2, 3 -> {
                        showDownloadDialog(it)
                    }
                }
                // The stat branch runs after the action; statuses 2 and 3 log both the widget
                // click and the dialog display that showDownloadDialog just caused.
                when (it.currentStatus) {
                    1 -> {
                        StatLogger.getInstance()
                            .logEvent("补效果_正在下载浮窗_点击", "30135")
                    }
                    2 -> {
                        StatLogger.getInstance()
                            .logEvent("补效果_未安装浮窗_点击", "30137")
                        StatLogger.getInstance()
                            .logEvent("补效果_浮窗后未安装弹窗_展示", "30138")
                    }
                    3 -> {
                        StatLogger.getInstance()
                            .logEvent("补效果_未激活浮窗_点击", "30141")
                        StatLogger.getInstance()
                            .logEvent("补效果_浮窗后未激活弹窗_未激活状态_展示", "30142")
                    }
                }
            }
        }
        // Besides logging, this call also installs the tab listener and applies the launch
        // intent's tab through initTabs.
        trackPageShow()
        findViewById<GuidanceView>(R.id.main_guidance_view).setListener(this)

        // 上报字体和系统缩放比
        reportFontScale()
    }

    private fun trackPageShow() {
        JsonStatLogger.getInstance().logEvent("main_page_showonce")
        initTabs()
        // The OAID callback is installed only until the flag is stored; OidCallback stores it even
        // for an empty id, so one result of either kind ends all later requests.
        if (!LocalPrefs.getInstance().getBoolean("key_main_oaid_pageshow_finished_2", false)) {
            android.util.Log.d("StatUtil", "主页展示->未上传过oaid->开始获取到oaid")
            Analytics.getInstance().setCallback(OidCallback)
        } else {
            android.util.Log.d("StatUtil", "主页展示->oaid 上传过了")
        }
        // Height comes first: a screen 1080 wide and 2340 tall logs 2340X1080_ followed by the
        // density.
        JsonStatLogger.getInstance()
            .logParams("screen_value", StatParam("screen_value", "${DeviceInfo.screenHeight()}X${DeviceInfo.screenWidth()}_${DeviceInfo.screenDensity()}"))
    }

    private fun initTabs() {
        setupNavigation()
        // The listener has to be installed before the intent's tab is checked, or that check would
        // not move the pager.
        selectTabFromIntent(intent)
    }

    private fun setupNavigation() {
        // Each branch moves the pager without animation, notifies its fragment, logs, and yields
        // the page index, which is then posted as a DurationValue; an unknown id posts -1.
        findViewById<RadioGroup>(R.id.navigation).setOnCheckedChangeListener { _, checkedId: Int ->
            val checkIndex = when (checkedId) {
                R.id.rb_home_page -> {
                    findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(0, false)
                    homeFragment?.onTabSelected()
                    StatLogger.getInstance().logEvent("tab_tab_点击首页", "30092")
                    0
                }
                R.id.rb_idiom_page -> {
                    findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(1, false)
                    idiomFragment?.reportLevelShown()
                    StatLogger.getInstance().logEvent("tab_tab_点击成语", "30094")
                    hideIdiomHint()
                    1
                }
                R.id.rb_turntable_page -> {
                    findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(2, false)
                    turntableFragment?.onPageShow()
                    StatLogger.getInstance().logEvent("tab_tab_点击大转盘", "30093")
                    2
                }
                R.id.rb_scratch_page -> {
                    // With flag A the scratch page sits at 3 behind the turntable page, otherwise
                    // at 2; the user page below follows the same shift, 4 or 3.
                    val index = if (AbTestConfig.isFlagA) 3 else 2
                    findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(index, false)
                    scratchFragment?.onCardShown()
                    StatLogger.getInstance().logEvent("tab_tab_点击刮刮卡", "30091")
                    hideScratchHint()
                    index
                }
                R.id.rb_mine_page -> {
                    val index = if (AbTestConfig.isFlagA) 4 else 3
                    findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(index, false)
                    userFragment?.reloadData()
                    index
                }
                else -> -1
            }
            EventBusUtil.post(DurationValue(checkIndex))
        }
    }

    private fun showIdiomHint() {
        // With flag B no tab hints are shown or hidden at all.
        if (!AbTestConfig.isFlagB) {
            // At most once per day: the first call on a new DateUtils.today() value shows the hint
            // and stores that day, and later calls on the same day do nothing.
            val lastDay = LocalPrefs.getInstance().getString(
                "key_show_idiom_tab_hnit_last_day", ""
            )
            val today = DateUtils.today()
            if (today != lastDay) {
                // The hints become INVISIBLE rather than GONE when hidden, so the navigation
                // layout keeps their space.
                findViewById<ConstraintLayout>(R.id.hint_idiom).setViewVisible(true)
                LocalPrefs.getInstance().putString(
                    "key_show_idiom_tab_hnit_last_day",
                    today
                )
            }
        }
    }

    private fun hideIdiomHint() {
        if (!AbTestConfig.isFlagB) {
            findViewById<ConstraintLayout>(R.id.hint_idiom).setViewVisible(false)
        }
    }

    /**
     * Same once-a-day rule as showIdiomHint, with its own stored day, so each hint is tracked
     * separately.
     */
    private fun showScratchHint() {
        if (!AbTestConfig.isFlagB) {
            val lastDay = LocalPrefs.getInstance()
                .getString("key_show_scratch_tab_hnit_last_day", "")
            val today = DateUtils.today()
            if (today != lastDay) {
                findViewById<ConstraintLayout>(R.id.hint_scratch).setViewVisible(true)
                LocalPrefs.getInstance()
                    .putString("key_show_scratch_tab_hnit_last_day", today)
            }
        }
    }

    private fun hideScratchHint() {
        if (!AbTestConfig.isFlagB) {
            findViewById<ConstraintLayout>(R.id.hint_scratch).setViewVisible(false)
        }
    }

    private fun showExitDialog() {
        // On the first exit dialog of a new day the three play counters are reset to 0 and today's
        // time is stored.
        val answerDate = LocalPrefs.getInstance().getLong("key_answer_date", 0)
        if (!TimeFormatter.isSameDay(answerDate)) {
            LocalPrefs.getInstance().putLong(
                "key_answer_date",
                System.currentTimeMillis()
            )
            LocalPrefs.getInstance().putInt("key_idiom_num", 0)
            LocalPrefs.getInstance().putInt("key_scratch_num", 0)
            LocalPrefs.getInstance().putInt("key_round_table_num", 0)
        }
        val idiomNum = LocalPrefs.getInstance().getInt("key_idiom_num", 0)
        val scratchNum = LocalPrefs.getInstance().getInt("key_scratch_num", 0)
        val turntableNum = LocalPrefs.getInstance().getInt("key_round_table_num", 0)
        var textId = R.string.leave_dialog_main_page_text2_level_2
        var scene = -1
        // The first counter still at 0 wins, checked as idiom, scratch, then turntable; for
        // example idiom 2 and scratch 0 gives the level 4 text and scene 3. The scene values match
        // the tab codes of onTabCheckEvent.
        if (idiomNum == 0) {
            textId = R.string.leave_dialog_main_page_text2_level_5
            scene = 1
        } else if (scratchNum == 0) {
            textId = R.string.leave_dialog_main_page_text2_level_4
            scene = 3
        } else if (turntableNum == 0) {
            textId = R.string.leave_dialog_main_page_text2_level_3
            scene = 2
        }
        val dialog = LeaveDialog(this)
        dialog.setContentText(textId)
        dialog.setPositiveListener(object : LeaveDialog.ClickListener {
            override fun onClick(dialog: LeaveDialog) {
                StatLogger.getInstance()
                    .logEvent("退出应用_退出弹窗_点击去看看", "30105")
                // With all three counters above 0 the scene stays -1, and the positive button only
                // logs.
                if (scene != -1) {
                    this@MainActivity.onTabCheckEvent(CounterValue(scene))
                }
            }
        })
        dialog.setNegativeListener(object : LeaveDialog.ClickListener {
            override fun onClick(dialog: LeaveDialog) {
                // Remaining box time is sent as whole seconds: 90500 ms reports 90.
                StatLogger.getInstance().logEventWithParams(
                    "退出应用_退出弹窗_点击退出应用", "30106",
                    StatParam(
                        "box_value", PearlBoxManager.getRemainingMillis() / 1000
                    )
                )
                finish()
            }
        })
        dialog.show()
        StatLogger.getInstance().logEvent("退出应用_退出弹窗_弹窗展示", "30104")
    }

    // 0 首页，1 成语，2 大转盘，3 刮刮卡
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabCheckEvent(mTabCheckEvent: CounterValue) {
        // The tab is chosen by checking a radio button, so the navigation listener performs the
        // actual page switch and logging; values outside 0 to 3 are ignored.
        when (mTabCheckEvent.value) {
            0 -> {
                findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_home_page)
            }
            3 -> {
                findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_scratch_page)
            }
            2 -> {
                // Without flag A there is no turntable tab, so value 2 opens the turntable as its
                // own routed screen instead.
                if (AbTestConfig.isFlagA) {
                    findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_turntable_page)
                } else {
                    RouteManager.navigate("/turntableModule/turntableModule/TurntableActivity")
                }
            }
            1 -> {
                findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_idiom_page)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabHintShowEvent(tabHintShowEvent: ProgressValue) {
        // These codes differ from the tab indices: 0 asks for the scratch hint and 3 for the idiom
        // hint; each is still limited to once a day.
        when (tabHintShowEvent.toInt) {
            0 -> {
                showScratchHint()
            }
            3 -> {
                showIdiomHint()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded in a fixed order, and a fragment field that is still null, such as
        // the turntable one without flag A, is skipped by its safe call.
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment receives every result once, the idiom fragment's OK results for request
        // 512 included.
        scratchFragment?.onActivityResult(requestCode, resultCode, data)
        homeFragment?.onActivityResult(requestCode, resultCode, data)
        turntableFragment?.onActivityResult(requestCode, resultCode, data)
        idiomFragment?.onActivityResult(requestCode, resultCode, data)
        userFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stored so that getIntent returns the newest intent before its tab is applied.
        setIntent(intent)
        selectTabFromIntent(intent)
    }

    // mCheckIndex：0 首页，1 成语，2 刮刮卡
    private fun selectTabFromIntent(intent: Intent?) {
        // The tab is applied 500 ms later on a Handler bound to this thread's looper. With no
        // extras nothing changes, but with extras lacking mCheckIndex getInt yields 0, which
        // selects home and logs the widget step-button event.
        Handler().postDelayed({
            if (intent != null) {
                val mCheckIndex = intent.extras?.getInt("mCheckIndex")
                when (mCheckIndex) {
                    0 -> {
                        StatLogger.getInstance()
                            .logEvent("步数小工具_桌面小工具_点击步数按钮", "30118")
                        findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_home_page)
                    }
                    1 -> {
                        StatLogger.getInstance()
                            .logEvent("步数小工具_桌面小工具_点击成语按钮", "30119")
                        findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_idiom_page)
                    }
                    2 -> {
                        findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_scratch_page)
                    }
                }
            }
        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the bus registered in initData so that no event reaches the destroyed
        // activity.
        EventBusUtil.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadAppStatusChanged(downloadAppInfo: DownloadAppInfo) {
        this.downloadAppInfo = downloadAppInfo
        // A reward is requested only when the download reached its target and that target is above
        // 1; the payload is the package name, '#', then the status, for example a package p at
        // status 3 gives p#3.
        if (downloadAppInfo.targetStatus > 1 && downloadAppInfo.targetStatus == downloadAppInfo.currentStatus) {
            val e = JSONObject()
            e.put("eventName", downloadAppInfo.packageName + "#" + downloadAppInfo.currentStatus)
            // App-pull downloads are reported under GameCodes.getEventsLh(), other downloads under
            // GameCodes.getEvents().
            if (downloadAppInfo.isAppPull) {
                presenter?.onGameFinish(GameCodes.getEventsLh(), e.toString())
                Logger.log("DownloadApp", "拉活 | 请求数值 | extensions=${e}")
            } else {
                presenter?.onGameFinish(GameCodes.getEvents(), e.toString())
                Logger.log("DownloadApp", "补效果 | 请求数值 | extensions=${e}")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BoundsRectHolder) {
        // The posted rect locates the turntable entry, and the overlay highlights it without a
        // hand.
        showTurntableGuide(event.rect)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HintRectHolder) {
        showExchangeGuide(event.rect)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LabelRectHolder) {
        // Recorded so that a tap on the highlight logs the idiom-answer step and marks IDIOM_PLAY
        // as guided.
        guidanceType = GuidanceType.IDIOM_PLAY
        findViewById<GuidanceView>(R.id.main_guidance_view).isVisible = true
        findViewById<GuidanceView>(R.id.main_guidance_view).showTips(R.drawable.guidance_tips_idiom_detail)
        findViewById<GuidanceView>(R.id.main_guidance_view).highlight(event.rect, clickable = true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPointEvent(redPointEvent: RedPointEvent) {
        // The user-tab red point follows the event's display flag and is shown or hidden each
        // time.
        findViewById<ColorCircleView>(R.id.viewMineRedPoint).isVisible = redPointEvent.display
    }

    override fun onResume() {
        super.onResume()
        // While the exchange guide is due, any overlay left from before is cleared and the home
        // fragment is asked to refresh, presumably to post the exchange target again.
        if (GuidanceManager.shouldShowExchangeGuide()) {
            findViewById<GuidanceView>(R.id.main_guidance_view).clear()
            homeFragment?.refreshOnResume()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GuidanceType) {
        // Each case clears the current overlay first; IDIOM and HOME show their guide after 1000
        // ms, and TURNTABLE hands the step to the home fragment.
        when (event) {
            GuidanceType.IDIOM -> {
                findViewById<GuidanceView>(R.id.main_guidance_view).clear()
                MainThreadScheduler.runDelayed(1000) {
                    showIdiomGuide()
                }
            }
            GuidanceType.SCRATCH -> {
                findViewById<GuidanceView>(R.id.main_guidance_view).clear()
                StatLogger.getInstance()
                    .logEvent("新手引导弹窗_展示", "")
                // The start panel stays for 4000 ms, then plays its exit animation, is hidden 200
                // ms later, and the scratch guide follows 1000 ms after that, about 5 s after the
                // event.
                findViewById<ConstraintLayout>(R.id.main_guidance_start_layout).isVisible = true
                findViewById<ConstraintLayout>(R.id.main_guidance_start_layout).startAnimation(ScaleAnimations.createEnterAnimation())
                MainThreadScheduler.runDelayed(4000) {
                    findViewById<ConstraintLayout>(R.id.main_guidance_start_layout).startAnimation(ScaleAnimations.createExitAnimation(startOffset = 0L))
                    MainThreadScheduler.runDelayed(200) {
                        findViewById<ConstraintLayout>(R.id.main_guidance_start_layout).isVisible = false
                    }
                    showScratchGuide()
                }
            }
            GuidanceType.HOME -> {
                findViewById<GuidanceView>(R.id.main_guidance_view).clear()
                MainThreadScheduler.runDelayed(1000) {
                    showHomeGuide()
                }
            }
            GuidanceType.TURNTABLE -> {
                findViewById<GuidanceView>(R.id.main_guidance_view).clear()
                homeFragment?.onGuideStep()
            }
            else -> {

            }
        }
    }

    /**
     * 状态变化时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDownloadAppEvent(downloadAppInfo: DownloadAppInfo) {
        // With flag F1, type-1 downloads are dropped before downloadAppInfo is stored, so the
        // widget click keeps acting on the previous info.
        if (AbTestConfig.isFlagF1 && downloadAppInfo.type == 1) {
            return
        }
        this.downloadAppInfo = downloadAppInfo
        var progress = downloadAppInfo.progress
        // currentStatus：1 正在下载，2 未安装，3 未激活
        val status = downloadAppInfo.currentStatus

        // Statuses 1 to 3 show the widget; 2 and 3 force the ring to 100 and refresh an already
        // open dialog with the new info, while any other status hides the widget and dismisses the
        // dialog.
        when (status) {
            2,
            3,
            1 -> {
                findViewById<CircleProgressView>(R.id.circleProgressV).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.downloadImage).visibility = View.VISIBLE
                if (status != 1) {
                    if (downloadDialog != null && downloadDialog?.isShowing == true) {
                        showDownloadDialog(downloadAppInfo)
                        StatLogger.getInstance()
                            .logEvent("补效果_浮窗后未激活弹窗（文案变化）_未激活状态_展示", "30144")
                    }
                    progress = 100
                }
            }
            else -> {
                findViewById<CircleProgressView>(R.id.circleProgressV).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.downloadImage).visibility = View.GONE
                if (downloadDialog != null && downloadDialog?.isShowing == true) {
                    downloadDialog?.dismiss()
                }
            }
        }

        // 设置图片
        val iconUrl = downloadAppInfo.iconUrl
        // Statuses 2 and 3 show the gift drawable; status 1 and every other status load the app's
        // icon URL through Glide.
        if (status == 2 || status == 3) {
            ImageLoader.with(this).load(R.drawable.ic_download_gift).into(findViewById<AppCompatImageView>(R.id.downloadImage))
        } else {
            ImageLoader.with(this).load(iconUrl).into(findViewById<AppCompatImageView>(R.id.downloadImage))
        }

        // 设置进度
        findViewById<CircleProgressView>(R.id.circleProgressV).setProgress(progress, 100)

        // Show events are logged only on a status change: 1, 1, 2 logs twice. Other statuses are
        // stored too, so a later return to 1 logs again.
        if (lastDownloadStatus != status) {
            lastDownloadStatus = status
            when (status) {
                1 -> {
                    StatLogger.getInstance().logEvent("补效果_正在下载浮窗_展示", "30134")
                }
                2 -> {
                    StatLogger.getInstance().logEvent("补效果_未安装浮窗_展示", "30136")
                }
                3 -> {
                    StatLogger.getInstance().logEvent("补效果_未激活浮窗_展示", "30140")
                }
            }
        }
    }

    private fun showDownloadDialog(downloadAppInfo: DownloadAppInfo) {
        // A dialog that already exists gets the new info through its builder and is shown again,
        // not rebuilt.
        if (downloadDialog == null) {
            downloadDialog = AdDownloadDialog.Builder(this)
                .setAppInfo(downloadAppInfo)
                .build()
        } else {
            downloadDialog?.builder?.setAppInfo(downloadAppInfo)
        }
        downloadDialog?.show()
    }

    private fun showIdiomGuide() {
        guidanceType = GuidanceType.IDIOM
        findViewById<GuidanceView>(R.id.main_guidance_view).isVisible = true
        val rect = Rect()
        // The tab button's on-screen bounds are taken at call time, and the hand points at that
        // rect.
        findViewById<RadioButton>(R.id.rb_idiom_page).getGlobalVisibleRect(rect)
        findViewById<GuidanceView>(R.id.main_guidance_view).showTips(R.drawable.guidance_tips_idiom)
        findViewById<GuidanceView>(R.id.main_guidance_view).highlight(rect, showHand = true)
    }

    private fun showScratchGuide() {
        guidanceType = GuidanceType.SCRATCH
        // No visibility is set here; the highlight is drawn 1000 ms after the overlay is cleared.
        findViewById<GuidanceView>(R.id.main_guidance_view).clear()
        MainThreadScheduler.runDelayed(1000) {
            val rect = Rect()
            findViewById<RadioButton>(R.id.rb_scratch_page).getGlobalVisibleRect(rect)
            findViewById<GuidanceView>(R.id.main_guidance_view).showTips(R.drawable.guidance_tips_scratch)
            findViewById<GuidanceView>(R.id.main_guidance_view).highlight(rect, showHand = true)
        }
    }

    private fun showTurntableGuide(rect: Rect) {
        guidanceType = GuidanceType.TURNTABLE
        findViewById<GuidanceView>(R.id.main_guidance_view).isVisible = true
        findViewById<GuidanceView>(R.id.main_guidance_view).showTips(R.drawable.guidance_tips_turntable)
        findViewById<GuidanceView>(R.id.main_guidance_view).highlight(rect)
    }

    private fun showHomeGuide() {
        guidanceType = GuidanceType.HOME
        findViewById<GuidanceView>(R.id.main_guidance_view).isVisible = true
        val rect = Rect()
        findViewById<RadioButton>(R.id.rb_home_page).getGlobalVisibleRect(rect)
        findViewById<GuidanceView>(R.id.main_guidance_view).showTips(R.drawable.guidance_tips_home)
        findViewById<GuidanceView>(R.id.main_guidance_view).highlight(rect, showHand = true)
        // Home is marked guided as soon as its guide appears, not only when the user taps it.
        GuidanceManager.setGuided(GuidanceType.HOME)
    }

    private fun showExchangeGuide(rect: Rect) {
        guidanceType = GuidanceType.EXCHANGE
        findViewById<GuidanceView>(R.id.main_guidance_view).isVisible = true
        // The caller's rect is widened by 20 dp on each side, in place; at density 3 each edge
        // moves 60 px outward.
        rect.left -= dpToPx(20)
        rect.top -= dpToPx(20)
        rect.right += dpToPx(20)
        rect.bottom += dpToPx(20)
        findViewById<GuidanceView>(R.id.main_guidance_view).showTips(R.drawable.guidance_tips_exchange, false)
        findViewById<GuidanceView>(R.id.main_guidance_view).highlight(rect, showHand = true)
    }

    override fun selectHomeTab() {
        findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_home_page)
    }

    /**
     * The back key goes through the same three-stage handling as the guide's back action.
     */
    override fun handleBack() = onGuidanceBack()

    override fun onGuidanceBack() {
        // Back closes a visible overlay first and marks its guide done; next it returns to the
        // home tab from any other tab; only on the home tab does it open the exit dialog.
        if (findViewById<GuidanceView>(R.id.main_guidance_view).isVisible) {
            findViewById<GuidanceView>(R.id.main_guidance_view).isVisible = false
            guidanceType?.also {
                GuidanceManager.setGuided(it)
            }
            return
        }
        if (!findViewById<RadioGroup>(R.id.navigation).findViewById<RadioButton>(R.id.rb_home_page).isChecked) {
            selectHomeTab()
            return
        }
        showExitDialog()
    }

    override fun onStepAction() {
        // With no guide recorded nothing happens; otherwise the matching tab is clicked or a bus
        // event is posted, and the recorded type is marked guided afterwards.
        when (guidanceType ?: return) {
            GuidanceType.IDIOM -> {
                findViewById<RadioButton>(R.id.rb_idiom_page).performClick()
                StatLogger.getInstance()
                    .logEvent("新手引导_点击成语tab", "")
            }
            GuidanceType.SCRATCH -> {
                // performClick checks the radio button, so the navigation listener switches the
                // page and logs, the same as a user tap.
                findViewById<RadioButton>(R.id.rb_scratch_page).performClick()
                StatLogger.getInstance()
                    .logEvent("新手引导_点击刮刮卡tab", "")
            }
            GuidanceType.HOME -> {
                findViewById<RadioButton>(R.id.rb_home_page).performClick()
                findViewById<GuidanceView>(R.id.main_guidance_view).clear()
                homeFragment?.onGuideStep()
                StatLogger.getInstance()
                    .logEvent("新手引导_点击首页tab", "")
            }
            GuidanceType.TURNTABLE -> {
                EventBusUtil.post(EmptyUtil())
                StatLogger.getInstance()
                    .logEvent("新手引导_大转盘_主界面列表入口2_点击", "")
            }
            GuidanceType.IDIOM_PLAY -> {
                StatLogger.getInstance()
                    .logEvent("新手引导_成语_成语页_点击答案", "")
            }
            GuidanceType.EXCHANGE -> {
                // Exchange is marked guided here and again by the shared call below; marking the
                // same type twice has no further effect.
                GuidanceManager.setGuided(GuidanceType.EXCHANGE)
                EventBusUtil.post(EmptyHelper())
                StatLogger.getInstance()
                    .logEvent("新手引导_首页右上角提现", "")
            }
            else -> {

            }
        }
        GuidanceManager.setGuided(guidanceType!!)
    }

    /**
     * 在 VISIBLE 与 INVISIBLE 之间切换
     */
    private fun View.setViewVisible(isShow: Boolean) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        this.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    private val callback = object : GameValueView {
        override fun attach(mPresenter: GameEventListener?) {
            // The presenter handed over here is the one used for reward requests in
            // onDownloadAppStatusChanged.
            presenter = mPresenter
        }

        override fun validateGameCode(gameCode: String) {
        }

        override fun onLoadSucceeded(gameCode: String?, mGameValueResult: GameValueResult) {
            // The coin amount comes from the first award and is truncated to Int; the code needs
            // data with at least one award carrying an amount.
            val num = mGameValueResult.data?.awards!![0].amount?.toInt()!!
            Logger.log("DownloadApp", "补效果 | 结果返回成功 | 金币=${num}")
            // A successful reward hides the floating download widget until the next status event
            // shows it again.
            findViewById<CircleProgressView>(R.id.circleProgressV).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.downloadImage).visibility = View.GONE

            ToastUtil.show("恭喜成功获得现金奖励")
            findViewById<ViewPager2>(R.id.main_pager)?.also {
                // The reward dialog opens 500 ms after the toast, on whichever activity is on top,
                // falling back to this one.
                it.postDelayed({
                    val dialog = RewardDialog.Builder(AdManager.getAppStateManager().topActivity ?: this@MainActivity)
                        .setRewardAmount(num)
                        .setContinueState(downloadAppInfo?.targetStatus)
                        .setRewardType(downloadAppInfo?.type)
                        .build()
                    dialog.show()
                }, 500)
            }
        }

        override fun onGameValueLoaded(gameCode: String?, mGameValueResult: GameValueResult) {
        }

        override fun onLoadFailed(message: String?) {
            Logger.log("DownloadApp", "补效果 | 结果返回失败 | ${message}")
        }

        override fun onActionSucceeded(gameCode: String, mGameValueResult: GameValueResult) {
        }

        override fun onActionFailed(message: String?) {
        }

        override fun onTaskFailed(message: String?) {
        }

        override fun onStatFailed(message: String?) {
        }
    }

    /**
     * A single shared callback; any result, even an empty id, sets the finished flag, but only a
     * non-empty id is uploaded and saved as key_oaid.
     */
    object OidCallback : Analytics.Callback {
        override fun onResult(oid: String) {
            if (!TextUtils.isEmpty(oid)) {
                android.util.Log.d("StatUtil", "主页展示->获取到oaid不为空:$oid ->上传到数说")
                JsonStatLogger.getInstance().logKeyValue("main_oaid_pageshow", oid)
                LocalPrefs.getInstance().putBoolean("key_main_oaid_pageshow_finished_2", true)
                LocalPrefs.getInstance().putString("key_oaid", oid)
            } else {
                android.util.Log.d("StatUtil", "主页展示->获取到oaid为空 ->不上传数说")
                LocalPrefs.getInstance().putBoolean("key_main_oaid_pageshow_finished_2", true)
            }

        }
    }

    /**
     * 上报字体和缩放比
     */
    private fun reportFontScale() {
        val deviceDensity = SdkContext.get().resources.displayMetrics.density
        val fontDensity = SdkContext.get().resources.displayMetrics.scaledDensity
        // The ratio of scaled to plain density is the system font scale: density 3.0 with
        // scaledDensity 3.3 reports 1.1.
        val scaleDensity = (fontDensity / deviceDensity)
        StatLogger.getInstance().logEventWithParams("系统字体缩放比例", "", StatParam("scale", scaleDensity))
    }
}
