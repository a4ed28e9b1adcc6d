/*
 * Shows the user's coin balance, a three-column grid of cash-out amounts and a bottom slot that
 * holds either a video-task guide image or a native ad. Data reaches mBalanceView and mTaskView,
 * and each presenter is built with its view and stored through setPresenter. Reporting the watched
 * video refreshes the balance and may open a RewardDialog with a double option, whose dismissal
 * leads to a follow-up ad. The content of the bottom slot depends on the ad strategy load and on a
 * per-day guide count kept in SpUtil.
 */
package com.lanvelia.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import ads.app.config.AdAppAdapter

import com.airbnb.lottie.LottieAnimationView
import com.lanvelia.balance.BalanceContract
import com.lanvelia.balance.BalancePresenter
import com.lanvelia.basic.AppBasicFragment
import com.lanvelia.data.AmountType
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.Task
import com.lanvelia.data.TaskDetailResult
import com.lanvelia.global.util.ActivityUtil
import com.lanvelia.global.util.DateUtil
import com.lanvelia.global.util.EliudLog
import com.lanvelia.global.util.MachineUtil
import com.lanvelia.global.util.ToastUtil
import com.lanvelia.stat.StatUtil
import com.lanvelia.task.TaskContract
import com.lanvelia.task.TaskPresenter
import com.lanvelia.utils.AdUtils
import com.renrazo.ad.stragegy.AdInfo

import e.a.bgu
import e.a.bhd
import e.a.bht
import e.a.bjt

import kotlinx.android.synthetic.main.money_sdk_fragment_personal.*

import sdk.core.ActionConstants
import sdk.core.AdAppLoader
import sdk.core.AdHelper
import sdk.core.AdInfoParser
import sdk.core.AdStrategyManager
import sdk.core.AdViewFactory
import sdk.core.AmountAdapter
import sdk.core.BalanceInfo
import sdk.core.BottomAdListener
import sdk.core.DismissCallback
import sdk.core.ExchangeManager
import sdk.core.LoadedAd
import sdk.core.R
import sdk.core.RewardDialog
import sdk.core.SignInStore
import sdk.core.SpUtil
import sdk.core.SpaceItemDecoration
import sdk.core.TaskFactory

import org.json.JSONObject

/**
 * 个人中心界面
 */
class PersonalFragment : AppBasicFragment() {

    /**
     * Assigned only through mBalanceView.setPresenter and null before that, so the ?. calls on it
     * do nothing until then.
     */
    private var mPresenter: BalanceContract.Presenter? = null
    private var mTaskPresenter: TaskContract.Presenter? = null
    /**
     * Used only to look up the "videoads" task when the guide image is tapped.
     */
    private var mTaskHelper: TaskFactory? = null
    private var mAdapter: AmountAdapter? = null
    /**
     * Kept so that a visibility set before the view exists is applied in initView; it defaults to
     * hidden.
     */
    private var mBackIconVisibility = View.GONE

    /** 是否隐藏过 */
    var isHiddened = false

    /**
     * Bottom-ad strategy parsed in initStrategy. It stays null until that load succeeds, and while
     * it is null loadBottomAd only logs.
     */
    var mAdInfo: AdInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.money_sdk_fragment_personal, container, false)
    }

    /**
     * Every show refetches amounts and balance. The bottom view is rebuilt only once the fragment
     * has been hidden at least once; a hide just sets that flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // 显示了
            mPresenter?.getAmountTypes()
            mPresenter?.getBalances()
            if (isHiddened) {
                showBottomView()
            }
        } else if (!isHiddened) {
            isHiddened = true
        }
    }

    /**
     * Refetches on each resume so that balance changes made in other screens, such as
     * ExchangeActivity, show up.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.getAmountTypes()
        mPresenter?.getBalances()
    }

    /**
     * The fetch calls after BalancePresenter(mBalanceView) reach a presenter only if that
     * constructor has already called setPresenter; otherwise mPresenter is still null and they do
     * nothing. initView runs first because the callbacks write into its adapter and text views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        BalancePresenter(mBalanceView)
        mPresenter?.getAmountTypes()
        mPresenter?.getBalances()
        initTask()
        StatUtil.get().record("money_page_show")
        //加载底部信息流广告
        initBottom()
    }

    /**
     * Pushes a local CoinManager snapshot from BalanceEmitter straight into
     * mBalanceView.onBalancesGot, alongside the presenter's own getBalances.
     */
    private fun initData() {
        bgu.a(BalanceEmitter)
            .b(bjt.b())
            .a(bhd.a())
            .a(object : bht<BalanceInfo> {
                override fun accept(t: BalanceInfo) {
                    mBalanceView.onBalancesGot(t)
                }
            })
    }

    /**
     * mAdHelper stays null when no activity is available, and then the reward video and the
     * after-dialog ad do nothing. TaskPresenter is wired the same way as BalancePresenter, through
     * mTaskView.setPresenter.
     */
    private fun initTask() {
        availableActivity?.let { activity ->
            mAdHelper = AdHelper(activity = activity)
        }
        mTaskHelper = TaskFactory(null)
        TaskPresenter(mTaskView)
    }

    private fun initView() {
        amount_list.layoutManager = GridLayoutManager(context, 3)
        // Tapping an amount opens ExchangeActivity with that amount in the "coin_count" extra.
        mAdapter = AmountAdapter(context!!)
        mAdapter?.setOnItemClickListener(object : AmountAdapter.AmountItemClickListener {
            override fun onItemClick(position: Int, amountType: AmountType) {
                startActivity(
                    Intent(context, ExchangeActivity::class.java)
                        .apply {
                            putExtra("coin_count", amountType.getAmount())
                        }
                )
                StatUtil.get().record("money_cash_skipsuccess")
            }
        })
        amount_list.adapter = mAdapter
        // Adds 5 dp of spacing between grid items.
        amount_list.addItemDecoration(SpaceItemDecoration(MachineUtil.dp2px(5f), 0))
        // The title is HTML: the total-coin label, then the unit in parentheses inside a font tag.
        // That tag's color attribute is the decimal ARGB int returned by ContextCompat.getColor.
        val text = "${context!!.getString(R.string.money_sdk_total_coin)}<font color='" + ContextCompat.getColor(context!!, R.color.money_sdk_color_F3674D) + "'>(" + context!!.getString(R.string.money_sdk_unit) + ")</font>"
        total_money_text.setText(Html.fromHtml(text))
        setting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                StatUtil.get().record("money_settings_click")
                startActivity(Intent(context, SettingActivity::class.java))
            }
        })
        // Applies any visibility passed to setBackIconVisibility before the view existed.
        money_sdk_balance_back.visibility = mBackIconVisibility
        money_sdk_balance_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ActivityUtil.isAvailable(activity)) {
                    activity?.finish()
                }
            }
        })
        //tips tip文字
        val options = ExchangeManager.getInstance().getSdkOptions()
        val desc = options?.getBalanceTips()
        // Falls back to the default tip text when the SDK options, or their balance tip, are null.
        val textDesc = if (desc == null) {
            resources.getString(R.string.money_sdk_tip_description_default)
        } else {
            desc
        }
        tips.setText((textDesc))
    }

    /**
     * Runs once the reward video has been shown. Only the "videoads" task is reported, which leads
     * to onTaskReported, while the amount grid is redrawn for any task.
     */
    private fun handleAfterAdShow(task: Task) {
        if ("videoads" == task.getCode()) {
            mTaskPresenter?.reportTask(task)
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Receives TaskPresenter results; only onTaskReported and setPresenter do any work.
     */
    private val mTaskView = object : TaskContract.View {
        override fun onTasksGot(tasks: List<Task>?) {

        }

        override fun onTaskReported(task: Task, reportReturn: ReportResult) {
            if (isDetached) {
                return
            }
            // A missing loading_view means the layout is gone, so the report is ignored.
            if (view?.findViewById<LottieAnimationView>(R.id.loading_view) == null) {
                return
            }
            // On success the balance is refetched first, before any dialog or ad work.
            if (reportReturn.isResultOk()) {
                mPresenter?.getBalances()
                context?.let {
                    // Besides the ok flag this also requires non-null data, because
                    // showAfterAdTask is given getData()!!. Since let is inline, this return
                    // leaves onTaskReported itself.
                    if (!reportReturn.isResultOk() || reportReturn.getData() == null) {
                        EliudLog.w(TAG, "report return ERROR $task")
                        return
                    }


                    when (task.getCode()) {
                        "videoads" -> {
                            // The "crazy_ads" id decides whether the reward dialog follows, and it
                            // becomes the ad shown after that dialog is dismissed.
                            val doubleAds =
                                AdStrategyManager.getInstance(availableActivity).getAdIds().get("crazy_ads")
                            // Stores the report time under the task code; isVideoReady reads this
                            // same "videoads" key to space out the guide.
                            SpUtil.getInstance().putLong(task.getCode(), System.currentTimeMillis())
                            availableActivity?.let { activity ->
                                LocalBroadcastManager.getInstance(activity)
                                    .sendBroadcast(Intent(ActionConstants.ACTION_VIDEO_REWARDED))
                            }
                            // Replaces the guide image in the slot with the bottom ad.
                            loadBottomAd()
                            // A null or empty id skips the dialog, while the reward is still
                            // credited.
                            if (!TextUtils.isEmpty(doubleAds)) {
                                showAfterAdTask(adUnitId = doubleAds!!, task = task, rr = reportReturn.getData()!!)
                            }
                        }
                        else -> {

                        }
                    }
                }
            } else {
                // Among failures, only code 30200 on the video task gets feedback: a toast that
                // today's video limit is reached. All other failures are silent.
                when (task.getCode()) {
                    "videoads" -> {
                        if (reportReturn.getCode() == 30200) {
                            EliudLog.w(TAG, "今天看视频过次数达到上限")
                            ToastUtil.showLong(context, "今天看视频过次数达到上限")
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        override fun onSignDaysGot(days: Int) {
        }

        override fun onTaskDetailGot(taskDetail: TaskDetailResult) {
        }

        override fun setPresenter(presenter: TaskContract.Presenter?) {
            mTaskPresenter = presenter
        }

    }

    /**
     * Receives BalancePresenter results and also the local snapshot from initData.
     */
    private val mBalanceView = object : BalanceContract.View {
        override fun onAmountTypesGot(amountTypes: List<AmountType>?) {
            if (isDetached) {
                return
            }
            if (view!!.findViewById<LottieAnimationView>(R.id.loading_view) == null) {
                return
            }

            // The loading animation is hidden once amount types arrive, even when the list is
            // null.
            view!!.findViewById<LottieAnimationView>(R.id.loading_view)?.visibility = View.GONE
            mAdapter?.setAmountTypes(amountTypes)
        }

        // Writes coin count, total money and formatted coin money, and passes the coin count to
        // the grid adapter.
        override fun onBalancesGot(t: BalanceInfo) {
            if (isDetached) {
                return
            }
            if (view!!.findViewById<TextView>(R.id.my_coin_view) == null) {
                return
            }
            view!!.findViewById<TextView>(R.id.my_coin_view)?.text = t.getCoinCount().toString()
            view!!.findViewById<TextView>(R.id.total_money).text = t.getTotalMoney().toString()
            view!!.findViewById<TextView>(R.id.my_coin_money).text =
                String.format(getString(R.string.money_sdk_my_coin_money), t.getCoinMoney())
            mAdapter?.setCoinCount(t.getCoinCount())
        }


        override fun setPresenter(presenter: BalanceContract.Presenter?) {
            mPresenter = presenter
        }

        override fun onWithdrawRequested(result: RequestWithdrawResult) {
        }
    }

    /**
     * 设置返回按钮的可见性  默认是隐藏的
     */
    fun setBackIconVisibility(visibility: Int) {
        // Stored for initView and applied at once if the view already exists, so it can be called
        // before or after the view is created.
        mBackIconVisibility = visibility
        view?.findViewById<ImageView>(R.id.money_sdk_balance_back)?.visibility  = visibility
    }

    /**
     * Picks between the video guide and the bottom ad using the "timestamp;count" record of
     * today's guide shows.
     */
    private fun showBottomView() {
        if (view == null) {
            return
        }
        // The slot is made visible before the ads check, so with ads disabled it stays visible but
        // gets no new content, and the record is left unchanged.
        view!!.findViewById<FrameLayout>(R.id.balance_bottom_ad_layout)?.visibility = View.VISIBLE
        var index: Int = 0
        if (!ExchangeManager.getInstance().isAdEnabled()) {
            return
        }
        // 记录当天展示引导的次数，格式：时间戳;次数
        val guideTimeString =
            SpUtil.getInstance().getString("today_balance_guide_time", "")
        // The show about to happen counts as 1.
        index+=1
        if (TextUtils.isEmpty(guideTimeString)) {
            showGuide()
        } else {
            // A non-numeric part makes toLong or toInt throw; a record without exactly two parts
            // restarts counting with a guide.
            val array = guideTimeString.split(";")
            if (array.size == 2) {
                val date = array[0].toLong()
                if (DateUtil.isToday(date)) {
                    // Fewer than two guides today shows the guide again; a count of two switches
                    // to the ad.
                    if (array[1].toInt() < 2) {
                        showGuide()
                    } else {
                        showBottomAd()
                    }
                    // index becomes 1 plus the stored count, so a stored 1 gives 2 and a stored 2
                    // gives 3.
                    index += array[1].toInt()
                } else {
                    showGuide()
                }
            } else {
                showGuide()
            }
        }

        // Saving only below 3 freezes the record at a count of 2, so every later call that day
        // picks the ad. For example, an empty record saves 1, the next call today saves 2 and the
        // third shows the ad. A record from an earlier day restarts at 1.
        if (index < 3){
            SpUtil.getInstance().putString("today_balance_guide_time", System.currentTimeMillis().toString() + ";" + index)
        }
    }

    /**
     * 是否视频完全准备好
     */
    private fun isVideoReady(): Boolean {
        // The video counts as ready once more than the configured interval has passed since the
        // last "videoads" report; with no record, the stored 0 makes it ready at once.
        val videoTime = SpUtil.getInstance().getLong("videoads", 0L)
        return System.currentTimeMillis() - videoTime > SignInStore.getVideoInterval(activity)
    }

    /**
     * If the video is ready, the slot's content is replaced by a centered image that starts the
     * reward video for the "videoads" task; otherwise the bottom ad is loaded.
     */
    private fun showGuide() {
        EliudLog.d(TAG, "showGuide")
        if (isVideoReady()) {
            StatUtil.get().record("money_video_show")
            val adsView = ImageView(activity)
            view!!.findViewById<FrameLayout>(R.id.balance_bottom_ad_layout)?.removeAllViews()
            adsView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    StatUtil.get().record("money_video_click")
                    EliudLog.d(TAG, "点击看视频任务")
                    val task = mTaskHelper?.getTask("videoads")
                    // A missing task only logs a warning, so the tap does nothing.
                    if (null == task) {
                        EliudLog.w(TAG, "任务为空")
                    } else {
                        val doubleAds =
                            AdStrategyManager.getInstance(availableActivity).getAdIds().get("video_ads")
                        showRewardVideoAd(
                            adUnitId = doubleAds ?: "",
                            task = task
                        )
                    }
                }

            })
            adsView.setImageResource(R.drawable.ic_money_balance_guide_2_video)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            adsView.layoutParams = params
            view!!.findViewById<FrameLayout>(R.id.balance_bottom_ad_layout).addView(adsView)
        } else {
            loadBottomAd()
        }
    }

    /**
     * Created in initTask, and null when no activity was available then.
     */
    private var mAdHelper: AdHelper? = null

    private fun showRewardVideoAd(adUnitId: String, task: Task) {
        // The shown callback leads to handleAfterAdShow, which reports the task and so drives
        // onTaskReported.
        mAdHelper?.showRewardVideoAd(name = adUnitId, task = task, listener = object : AdHelper.AdTaskShownListener {

            override fun onAdShown(task: Task) {
                handleAfterAdShow(task)
            }

        })
    }

    private fun loadBottomAd() {
        // Needs the strategy from initStrategy; without it the method only logs.
        if (mAdInfo == null) {
            EliudLog.d(TAG, "底部广告加载失败，没有策略")
        }
        if (null != mAdInfo) {
            val listener = object : BottomAdListener() {

                override fun onAdLoaded(ad: LoadedAd?) {
                    StatUtil.get().record("money_adload_success")
                    // Builds the view from the balance bottom layout with the strategy's ad id; a
                    // null fake-reward flag counts as false.
                    val adView = AdViewFactory.getInstance().createAdView(
                        activity,
                        R.layout.ad_balance_native_bottom,
                        mAdInfo?.adId,
                        null,
                        mAdInfo?.isFakeRewardEnabled() ?: false
                    )
                    AdUtils.showIdiomFakeRewardView(adView, mAdInfo!!)
                    // Clearing first replaces the guide image or an earlier ad; if adView is null
                    // the slot is left empty.
                    view?.findViewById<FrameLayout>(R.id.balance_bottom_ad_layout)?.removeAllViews()
                    if (null != adView) {
                        view?.findViewById<FrameLayout>(R.id.balance_bottom_ad_layout)?.addView(adView)
                    }
                }

                override fun onAdError(message: String?) {
                    StatUtil.get().record("money_adload_fail")
                }

                override fun onAdImpression() {
                    StatUtil.get().record("money_ad_show")
                }

                override fun onAdClicked() {
                    StatUtil.get().record("money_ad_click")
                }

                // Closing the ad empties and hides the slot until showBottomView runs again.
                override fun onAdClosed() {
                    StatUtil.get().record("money_ad_close")
                    view?.findViewById<FrameLayout>(R.id.balance_bottom_ad_layout)?.removeAllViews()
                    view?.findViewById<FrameLayout>(R.id.balance_bottom_ad_layout)?.visibility = View.GONE
                }

                override fun onAdComplete() {
                }
            }
            // The load result arrives in the listener above.
            AdViewFactory.getInstance().loadAd(
                activity,
                mAdInfo?.adId, mAdInfo?.adId, listener, 1
            )
        }
    }

    /**
     * Used when today's guide count has reached two.
     */
    private fun showBottomAd() {
        EliudLog.d(TAG, "showBottomAd")
        loadBottomAd()
    }

    /**
     * 显示双倍奖励弹框
     */
    private fun showAfterAdTask(adUnitId: String, task: Task, rr: ReportReturn) {
        // When the dialog is dismissed, the after-task ad is shown with the dialog's ReportReturn.
        // It is the same object DoubleTaskFinishListener adds to, so a doubled award carries
        // through.
        showDialog(
            task = task,
            rr = rr,
            listener = object : DismissCallback {
                override fun onDismiss(task: Task, reported: ReportReturn) {
                    mAdHelper?.showAfterTaskAd(name = adUnitId, task = task, rr = reported)
                }
            })
    }

    private fun showDialog(task: Task, rr: ReportReturn, listener: DismissCallback? = null) {
        val doubleAds =
            AdStrategyManager.getInstance(availableActivity).getAdIds().get("double_ads")
        // The double button is offered only when doubling is enabled and a "double_ads" id exists.
        val doubleOn = SignInStore.isDoubleEnabled() && !TextUtils.isEmpty(doubleAds)
        val dialog = RewardDialog(activity = activity as Activity, task = task, rr = rr, doubleOn = doubleOn)
        val adInfo =
            AdStrategyManager.getInstance(availableActivity).getAdInfos()?.get(303)
        task.getCode()
        // The dialog gets the strategy's ad info stored under key 303, if there is one.
        if (adInfo != null) {
            dialog.setAdInfo(adInfo,adInfo.adStyle)
        }
        // The listener holds both the dialog and rr, so a finished double ad can update the shown
        // award and hide the button.
        dialog.setListener(
            DoubleDialogListener(
                fragment = this,
                doubleAds = doubleAds,
                task = task,
                reportReturn = rr,
                dialog = dialog,
                dismissCallback = listener
            )
        )
        dialog.show()
    }

    private fun initBottom() {
        // With ads disabled no strategy is loaded, so this path never calls showBottomView.
        if (ExchangeManager.getInstance().isAdEnabled()) {
            initStrategy()
        }
    }

    private fun initStrategy() {
        // Both outcomes call showBottomView. On error mAdInfo keeps its earlier value, null on the
        // first load, so the guide still works but loadBottomAd only logs.
        AdAppLoader.loadStrategy(object : AdAppAdapter.ToolUtilsListener {
            override fun onActionError(errorMessage: String) {
                EliudLog.d(TAG, "onActionError  errorMessage:$errorMessage")
                showBottomView()
            }

            override fun onActionSuccess(jsonObject: JSONObject) {
                EliudLog.d(TAG, "onActionSuccess  jsonObject:$jsonObject")
                mAdInfo =
                    AdInfoParser.parse(jsonObject, 309)
                showBottomView()
            }

        }, 309)
    }
}
