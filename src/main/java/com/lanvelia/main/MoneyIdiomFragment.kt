/*
 * Runs an idiom word-chain quiz screen with ads around it. onViewCreated wires the buttons, builds
 * a TaskPresenter with mTaskView, then starts the strategy load and the task lookup. Once the
 * wordChain task is known, updateIdiom fetches a question. A tap reports the answer after a delay,
 * and onTaskReported opens a right or wrong RewardDialog. Dismissing that dialog fetches the next
 * question and may load an answer ad. The answer ad's loading dialog refreshes the strategy when
 * it closes. The answerTimes and answerRightTimes counters pace the bottom banner and the answer
 * ad.
 */
package com.lanvelia.main

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import adsdk.tool.action.AdAppAdapter

import com.lanvelia.basic.AppBasicFragment
import com.lanvelia.data.IdiomData
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import com.lanvelia.data.TaskDetailResult
import com.lanvelia.global.util.ActivityUtil
import com.lanvelia.global.util.EliudLog
import com.lanvelia.global.util.NetUtil
import com.lanvelia.global.util.http.RetrofitUtils
import com.lanvelia.global.util.http.Transformer
import com.lanvelia.stat.StatUtil
import com.lanvelia.task.TaskContract
import com.lanvelia.task.TaskPresenter
import com.lanvelia.utils.AdUtils
import com.lanvelia.view.ClickAlphaTextView
import com.lanvelia.view.IdiomView
import com.renrazo.ad.stragegy.AdInfo

import sdk.core.AdInfoParser
import sdk.core.AdListener
import sdk.core.AdManager
import sdk.core.AdStrategyManager
import sdk.core.DoubleRewardHelper
import sdk.core.ExchangeManager
import sdk.core.IdiomAdAppDialog
import sdk.core.IdiomApi
import sdk.core.IdiomInsertAdDialog
import sdk.core.LoadingDialog
import app.core.model.NativeAd
import sdk.core.R
import sdk.core.RewardDialog
import sdk.core.SignInStore
import sdk.core.SpUtil
import sdk.core.StrategyLoader

import java.util.HashMap

import org.json.JSONObject

/**
 * Also serves as the click listener for the back image and the four answer buttons; onClick tells
 * them apart by comparing view identity.
 */
class MoneyIdiomFragment : AppBasicFragment(), View.OnClickListener {

    companion object {
        const val TAG = "MoneyIdiomActivity"
    }

    /**
     * Assigned only in mTaskView.setPresenter. While it is null, every task lookup and report in
     * this class is skipped by the safe calls.
     */
    var mTaskPresenter: TaskContract.Presenter? = null
    var mTask: Task? = null
    var mIdiom: IdiomData? = null
    /**
     * Holds the question last tapped; onClick compares it by identity with mIdiom to refuse a
     * second answer, and onNetworkFailed clears it so a retry is allowed.
     */
    private var answeredIdiom: IdiomData? = null
    var isAnswerRight = false
    /**
     * Set while updateStrategy has a request in flight and cleared by either of its callbacks, so
     * at most one strategy refresh runs at a time.
     */
    var updateing = false

    /**
     * Replaced by initStrategy and again by each updateStrategy success; ad loads read whichever
     * value is current when they run.
     */
    var mAdInfo: AdInfo? = null
    /**
     * Set only on the success path of initStrategy; while it is null or empty, onAnswerRight turns
     * the double reward off.
     */
    var doubleCoinAdId: String? = null

    /**
     * 插屏广告配置中，每答 N 题对显示一次插屏
     */
    var answerRightTimes = 0
    /**
     * Counts every reported wordChain answer, right or wrong; it is incremented before
     * reloadBottomAd reads it.
     */
    var answerTimes = 0

    /**
     * Internal so that InsertAdListener.onAdClick can dismiss it; only the IdiomAdAppDialog branch
     * of showContinueAnswerAd stores a dialog here.
     */
    internal var mIdiomAdAppDialog: IdiomAdAppDialog? = null

    var rotationAnimator: ObjectAnimator? = null

    /**
     * Native id of strategy entry 303, read in initData; the reward dialogs receive the strategy
     * only when this id is non-empty.
     */
    var mRewardDialogNativeId: String? = null

    private val mTaskView = object : TaskContract.View {
        override fun setPresenter(presenter: TaskContract.Presenter?) {
            mTaskPresenter = presenter
        }

        override fun onTaskDetailGot(taskDetailResult: TaskDetailResult) {}

        override fun onTasksGot(tasks: List<Task>?) {
            tasks ?: return
            // Every task whose code is wordChain becomes mTask and triggers updateIdiom, so
            // duplicates in the list each start a fetch, and the last one wins.
            tasks.forEach {
                if ("wordChain" == it.code) {
                    EliudLog.d(TAG, "拿到成语任务，初始化")
                    mTask = it
                    updateIdiom()
                }
            }
        }

        override fun onSignDaysGot(days: Int) {}

        // A successful report with data decides right or wrong, shows the matching dialog, then
        // counts the answer and may reload the banner. A successful report without data only logs.
        // A failed wordChain report shows the network-failed state.
        override fun onTaskReported(task: Task, result: ReportResult) {
            if (result.isResultOk) {
                result.data?.let {
                    if ("wordChain" == task.code) {
                        isAnswerRight = isRight(result.data)
                        EliudLog.d(TAG, "答案 $isAnswerRight")
                        if (isAnswerRight) {
                            onAnswerRight(task, result)
                        } else {
                            onAnswerWrong(task, result)
                        }
                        answerTimes++
                        reloadBottomAd()
                    }
                } ?: EliudLog.w(TAG, "reportReturn is null " + task)
            } else {
                when (task.code) {
                    "wordChain" -> onNetworkFailed()
                }
            }
        }

    }

    private fun initAnimation(v: View) {
        rotationAnimator = ObjectAnimator.ofFloat(v, "rotation", 0f, 360f).apply {
            interpolator = LinearInterpolator()
            duration = 12000
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    @SuppressLint("CheckResult")
    private fun initStrategy() {
        // 初始化广告策略
        AdAppAdapter.getToolAction(object : AdAppAdapter.ToolUtilsListener {
            override fun onActionSuccess(jsonObject: JSONObject) {
                EliudLog.i(TAG, "加载应用内广告策略：$jsonObject")
                mAdInfo = AdInfoParser.parseAdInfo(jsonObject, 293)
                jsonObject.apply {
                    // The raw strategy JSON is cached here so that onActionError can rebuild
                    // mAdInfo when a later load fails.
                    SpUtil.getInstance().putString("strategy_idiom", jsonObject.toString())
                    doubleCoinAdId = AdInfoParser.parseAdId(optJSONObject("service_301"))
                }
                loadBottomAd()
            }

            override fun onActionError(errorMessage: String) {
                EliudLog.i(TAG, "加载策略失败 ：$errorMessage")
                // The fallback restores mAdInfo only. doubleCoinAdId keeps its old value, which is
                // null if no load ever succeeded, and that keeps the double reward off. A cached
                // string that fails to parse is logged, and then no bottom ad is loaded.
                val lastStrategy = SpUtil.getInstance().getString("strategy_idiom", "")
                if (!TextUtils.isEmpty(lastStrategy)) {
                    try {
                        mAdInfo = AdInfoParser.parseAdInfo(JSONObject(lastStrategy), 293)
                        loadBottomAd()
                    } catch (e: Exception) {
                        EliudLog.w(TAG, e.message)
                    }
                }
            }

        }, true, 293, 301)
    }

    /**
     * Relies on onViewCreated having built the TaskPresenter first. An uncached wordChain task
     * leads to getTasks, and onTasksGot later starts the question fetch. An empty reward-dialog
     * native id registers an AdTasksCallback with AdStrategyManager.
     */
    private fun initData() {
        mRewardDialogNativeId = AdStrategyManager.get(availableActivity).adInfos?.get(303)?.nativeId
        mTask = mTaskPresenter?.getTaskCache("wordChain")

        if (mTask == null) {
            mTaskPresenter?.getTasks()
        }

        if (TextUtils.isEmpty(mRewardDialogNativeId)) {
            AdStrategyManager.get(availableActivity).addListener(AdTasksCallback())
        }

    }

    /**
     * Needs a live activity and an idiom section in mAdInfo, and otherwise returns without
     * loading. Each call builds a fresh listener. A click clears the container and starts another
     * load, so a new banner follows every click.
     */
    private fun loadBottomAd() {

        if (ActivityUtil.isAvailable(activity).not()) return
        if (null == mAdInfo?.idiom) {
            EliudLog.w(TAG, "策略加載失敗，沒有廣告")
            return
        }

        val bottomAdListener = object : AdListener {
            override fun onAdImpression() {
                StatUtil.get().record("idiom_pagead_show")
            }

            override fun onAdClick() {
                StatUtil.get().record("idiom_pagead_click")
                val bottomView = this@MoneyIdiomFragment.view!!.findViewById<FrameLayout>(R.id.idiom_bottom_ad_layout)
                bottomView?.removeAllViews()
                loadBottomAd()
            }

            override fun onAdError(error: String?) {
                StatUtil.get().record("idiom_pageadload_fail")
            }

            override fun onAdEmpty() {
            }

            override fun onAdLoaded(ad: NativeAd?) {
                StatUtil.get().record("idiom_pageadload_success")
                val adView = AdManager.getInstance().createAdView(activity, R.layout.ad_idiom_native_bottom, mAdInfo?.idiom?.bottomId, null, mAdInfo?.isStyleEnabled() ?: false)
                AdUtils.showIdiomFakeRewardView(adView, mAdInfo!!)

                // Old content is removed before adding, so after each load the container holds
                // only the newest banner.
                val bottomView = this@MoneyIdiomFragment.view!!.findViewById<FrameLayout>(R.id.idiom_bottom_ad_layout)
                bottomView?.removeAllViews()
                adView?.let {
                    val bottomView = this@MoneyIdiomFragment.view!!.findViewById<FrameLayout>(R.id.idiom_bottom_ad_layout)
                    bottomView?.addView(adView)
                }
            }

            override fun onAdClose() {
                StatUtil.get().record("idiom_pagead_close")
                // Closing hides the container, and this class never sets it back to VISIBLE, so
                // later loads add banners to a hidden container.
                this@MoneyIdiomFragment.view!!.apply {
                    findViewById<FrameLayout>(R.id.idiom_bottom_ad_layout).removeAllViews()
                    findViewById<FrameLayout>(R.id.idiom_bottom_ad_layout).visibility = View.GONE
                }
            }
        }

        AdManager.getInstance().loadAd(
                activity,
                mAdInfo?.idiom?.bottomId,
                mAdInfo?.idiom?.bottomId,
                bottomAdListener, 1)
    }

    /**
     * A bottomInterval of -1 turns reloads off. Otherwise a reload happens when answerTimes is a
     * multiple of interval + 1. With interval 2 that is after the 3rd, 6th and 9th answers; with
     * interval 0 it is after every answer.
     */
    private fun reloadBottomAd() {
        if (null == mAdInfo?.idiom || -1 == mAdInfo?.idiom!!.bottomInterval) {
            EliudLog.w(TAG, "策略加載失敗，沒有廣告")
            return
        }
        // 每答 N 题显示一个底部 Banner
        if (0 == answerTimes % (mAdInfo?.idiom!!.bottomInterval + 1)) {
            loadBottomAd()
        }
    }

    /**
     * An answer counts as right only when uaStatus parses to JSON with answerResult equal to 1,
     * and a null or empty uaStatus counts as wrong. A non-empty uaStatus that is not JSON, or that
     * lacks an integer answerResult, makes org.json throw JSONException.
     */
    private fun isRight(rr: ReportReturn?): Boolean {
        if (TextUtils.isEmpty(rr?.uaStatus).not()) {
            if (JSONObject(rr?.uaStatus).getInt("answerResult") == 1) {
                return true
            }
        }
        return false
    }

    private fun onAnswerRight(task: Task, result: ReportResult) {
        if (!ActivityUtil.isAvailable(activity)) return

        StatUtil.get().record("idiom_answer_true")

        // 增加能否激活的控制
        var doubleCoinEnable = SignInStore.isDoubleCoinOpen && doubleCoinAdId.isNullOrEmpty().not()
        val rewardDialog = RewardDialog(activity!!, task, result.data, doubleCoinEnable)
        // The dialog gets the ad strategy only when both a native id and mAdInfo exist; otherwise
        // it is shown without one.
        if (mRewardDialogNativeId?.isNotEmpty() == true) {
            if (mAdInfo == null) {
                EliudLog.d(TAG, "策略信息为空")
            } else {
                rewardDialog.setStrategy(mAdInfo!!, mRewardDialogNativeId)
            }
        }

        rewardDialog.setRewardListener(object : RewardDialog.RewardDialogListener {
            // The dialog's onDismiss callback moves on to the next question through
            // onRightBtnClick.
            override fun onDismiss() {
                onRightBtnClick()
            }

            override fun onDoubleClick() {
                if (!ActivityUtil.isAvailable(this@MoneyIdiomFragment.activity)) {
                    return
                }
                DoubleRewardHelper.startDoubleReward(activity!!, doubleCoinAdId.orEmpty(), task, SignInStore.getDoubleRewardInfo(activity!!, task), object : DoubleRewardHelper.DoubleRewardListener {
                    override fun onFinish(task: Task, rr: ReportReturn?) {
                        // Disables the double button, then adds the extra award into the same
                        // ReportReturn the dialog shows, counting a null result as 0. For example,
                        // 10 earned plus 10 doubled updates the dialog to 20.
                        rewardDialog.setDoubleEnabled(false)
                        result.data?.let {
                            it.awardAmount += rr?.awardAmount ?: 0
                            rewardDialog.updateReward(it)
                        }
                    }
                })
            }

        })
        rewardDialog.show()

    }

    private fun onAnswerWrong(task: Task, result: ReportResult) {
        if (!ActivityUtil.isAvailable(activity)) return
        StatUtil.get().record("idiom_answer_false")

        // A wrong answer gets a dialog built with both flags false and with no double entry; its
        // onDismiss moves on through onWrongBtnClick.
        val rewardDialog = RewardDialog(activity!!, task, result.data, false, false)
        if (mRewardDialogNativeId?.isNotEmpty() == true) {
            if (mAdInfo == null) {
                EliudLog.d(TAG, "策略信息为空")
            } else {
                rewardDialog.setStrategy(mAdInfo!!, mRewardDialogNativeId)
            }
        }

        rewardDialog.hideDoubleEntry()

        rewardDialog.setRewardListener(object : RewardDialog.RewardDialogListener {
            override fun onDismiss() {
                onWrongBtnClick()
            }

            override fun onDoubleClick() {}
        })

        rewardDialog.show()
    }

    /**
     * Fetches the next question, then decides on the answer ad before counting this correct
     * answer, so the check sees only the earlier correct answers.
     */
    private fun onRightBtnClick() {
        StatUtil.get().record("idiom_answer_truecontinue")
        rotationAnimator?.cancel()
        rotationAnimator = null

        updateIdiom()
        if (needShowRightAdDialog()) {
            loadAfterAnswerAd()
        }
        answerRightTimes++
    }

    /**
     * An intervalTime of 0 shows the ad after every correct answer. Otherwise the ad shows when
     * answerRightTimes, still the count before this answer, is a multiple of intervalTime + 1.
     * With 2, that is the 1st, 4th and 7th correct answers. Without an idiom section, no ad is
     * shown.
     */
    private fun needShowRightAdDialog(): Boolean {
        mAdInfo?.idiom?.let {
            return 0 == it.intervalTime.toInt() || 0 == answerRightTimes % (it.intervalTime.toInt() + 1)
        }
        return false
    }

    /**
     * Called by InsertAdListener once the ad view exists, and returns if the view is null or the
     * fragment is gone. The host package picks the dialog type. Both dialog types record
     * idiom_insad_close and close the ad by adId on dismiss. The ad layout must contain
     * native_ad_close_action, which is wired to dismiss the dialog.
     */
    internal fun showContinueAnswerAd(view: View?, adId: String) {
        if (view == null || !ActivityUtil.isAvailable(activity) || isDetached) return
        if (activity!!.packageName == "com.stepswin.earn") {
            mIdiomAdAppDialog = IdiomAdAppDialog(activity!!)
            mIdiomAdAppDialog?.setOnShowListener(IdiomDialogShowListener)
            mIdiomAdAppDialog?.setOnDismissListener {
                StatUtil.get().record("idiom_insad_close")
                AdManager.getInstance().closeAd(adId)
            }
            view.findViewById<View>(R.id.native_ad_close_action).setOnClickListener { mIdiomAdAppDialog?.dismiss() }
            mIdiomAdAppDialog?.bindAd(view, mAdInfo)
            mIdiomAdAppDialog?.show()
        } else {
            val dialog = IdiomInsertAdDialog(activity!!)
            dialog.setOnShowListener(AdDialogShowListener)
            dialog.setOnDismissListener {
                StatUtil.get().record("idiom_insad_close")
                AdManager.getInstance().closeAd(adId)
            }
            view.findViewById<View>(R.id.native_ad_close_action).setOnClickListener(DismissClickListener(dialog))
            dialog.bindAd(view)
            dialog.show()
        }
    }

    /**
     * The loading dialog has no practical time limit and stays until InsertAdListener dismisses it
     * on load, empty or error. Its dismissal refreshes the strategy with whatever mAdInfo holds at
     * that moment, dereferenced with !!.
     */
    private fun loadAfterAnswerAd() {
        if (!ActivityUtil.isAvailable(activity)) return
        mAdInfo?.idiom ?: return

        val idiom = mAdInfo!!.idiom
        val loadingDialog = LoadingDialog(activity)
        loadingDialog.setMaxDuration(Integer.MAX_VALUE)
        loadingDialog.show()
        loadingDialog.setOnDismissListener {
            updateStrategy(mAdInfo!!)
        }
        AdManager.getInstance().loadAd(activity, idiom.answerId, idiom.answerId,
                InsertAdListener(loadingDialog, idiom, this), 1)

    }

    /**
     * Unlike a correct answer, a wrong one always loads the answer ad, with no interval check,
     * before fetching the next question.
     */
    private fun onWrongBtnClick() {
        StatUtil.get().record("idiom_answer_falsecontinue")
        rotationAnimator?.cancel()
        rotationAnimator = null
        loadAfterAnswerAd()
        updateIdiom()
    }

    /**
     * Blanks the puzzle and shows the failure text; clearing answeredIdiom lets the user answer
     * the same question again.
     */
    private fun onNetworkFailed() {
        view!!.findViewById<IdiomView>(R.id.idiom_view).clear()
        view!!.findViewById<IdiomView>(R.id.idiom_view).setWords("", "")
        view!!.findViewById<TextView>(R.id.idiom_network_failed).visibility = View.VISIBLE
        answeredIdiom = null
    }

    /**
     * Without a task, it asks the presenter for tasks, only when the network is up, and stops;
     * onTasksGot calls back here once the wordChain task arrives. Otherwise it requests a question
     * with uaStatus type 1 for the task's activityId.
     */
    fun updateIdiom() {
        if (mTask == null) mTask = mTaskPresenter?.getTaskCache("wordChain")

        if (mTask == null) {
            if (NetUtil.isAvailable()) {
                mTaskPresenter?.getTasks()
            }
            return
        }

        val uaStatus = JSONObject()
        uaStatus.put("type", 1)
        val params = HashMap<String, String>()
        params["activityId"] = mTask?.activityId.toString()
        params["uaStatus"] = uaStatus.toString()
        RetrofitUtils.getInstance()?.create(IdiomApi::class.java)?.getWordChains(params)?.a(Transformer.threadTransformer())?.a(IdiomResultMapper)?.a({
            // The response can arrive after the fragment's view is destroyed, and it is dropped in
            // that case.
            if (view == null) return@a
            if (it?.isResultOk == true) {
                mIdiom = it.data
                view!!.findViewById<TextView>(R.id.idiom_network_failed).visibility = View.GONE
                val dayLeft = mIdiom?.uaStatusObject()?.leftAnswerCount
                val dayLimit = mIdiom?.uaStatusObject()?.dayLimit
                val dayCount = mIdiom?.uaStatusObject()?.dayAnswerCount
                view!!.findViewById<TextView>(R.id.idiom_answer_left).text = "今天剩余答题次数: ${dayLeft}"
                view!!.findViewById<TextView>(R.id.idiom_answer_index).text = "第${dayCount}题"

                // Zero or fewer answers left replaces the puzzle with the completion message. The
                // answer buttons and the index are hidden, and this class never shows them again.
                if (dayLeft != null && dayLeft <= 0) {
                    view!!.findViewById<IdiomView>(R.id.idiom_view).clear()
                    view!!.findViewById<LinearLayout>(R.id.idiom_suc).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.idiom_suc_tip).text = "今天已完成${dayLimit}道成语题了，\n明天再来挑战吧!"
                    view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_1).visibility = View.GONE
                    view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_2).visibility = View.GONE
                    view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_3).visibility = View.GONE
                    view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_4).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.idiom_answer_index).visibility = View.GONE

                    return@a
                }

                val word1 = it.data?.uaStatusObject()?.getWordChainsResp?.word1
                val word2 = it.data?.uaStatusObject()?.getWordChainsResp?.word2
                val option = it.data?.uaStatusObject()?.getWordChainsResp?.option
                // The words are replaced only when both are present; otherwise the previous pair
                // stays on screen.
                if (word1 != null && word2 != null) {
                    view!!.findViewById<IdiomView>(R.id.idiom_view).setWords(word1, word2)
                }
                view!!.findViewById<IdiomView>(R.id.idiom_view).setInputData("")

                // Options are comma-separated, and only the first four fill buttons. With three
                // options the fourth button keeps its previous text, and any options past four are
                // ignored.
                option?.split(",")?.forEachIndexed { i, s ->
                    when (i) {
                        0 -> view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_1).text = s
                        1 -> view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_2).text = s
                        2 -> view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_3).text = s
                        3 -> view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_4).text = s
                    }
                }
            } else if (it?.code == 6) {
                view!!.findViewById<IdiomView>(R.id.idiom_view).clear()
                view!!.findViewById<IdiomView>(R.id.idiom_view).setWords("", "")
                view!!.findViewById<LinearLayout>(R.id.idiom_suc).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.idiom_suc_tip).text = "今天已完成所有成语题了，\n明天再来挑战吧!"
                view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_1).visibility = View.GONE
                view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_2).visibility = View.GONE
                view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_3).visibility = View.GONE
                view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_4).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.idiom_answer_index).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.idiom_answer_left).text = "今天剩余答题次数: 0"
            } else {
                onNetworkFailed()
            }
        }, IgnoreErrorConsumer)
    }

    /**
     * Only adInfo id 293 is refreshed. The updateing flag drops calls while a load is in flight,
     * and a success replaces mAdInfo for later ad loads.
     */
    @SuppressLint("CheckResult")
    private fun updateStrategy(adInfo: AdInfo) {
        if (!adInfo.isOpen) {
            EliudLog.d(TAG, "开关关闭，无需更新策略")
        }
        when (adInfo.id) {
            293 -> {
            }
            else -> {
                EliudLog.d(TAG, "其他任务，无需更新策略")
                return
            }
        }
        if (updateing) {
            EliudLog.d(TAG, "正在请求更新策略。。。")
            return
        }
        EliudLog.d(TAG, "开始更新策略，策略id为：" + adInfo.id)
        updateing = true
        StrategyLoader.loadStrategy(object : AdAppAdapter.ToolUtilsListener {
            override fun onActionSuccess(jsonObject: JSONObject) {
                EliudLog.d(TAG, "onActionSuccess  jsonObject:" + jsonObject)

                mAdInfo = AdInfoParser.parseAdInfo(jsonObject, adInfo.id)
                updateing = false
            }

            override fun onActionError(errorMessage: String) {
                EliudLog.d(TAG, "onActionError  errorMessage:" + errorMessage)
                updateing = false
            }

        }, adInfo.id)
    }

    override fun onClick(v: View?) {
        when (v) {
            view!!.findViewById<ImageView>(R.id.idiom_back) -> {
                finish()
            }
            view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_1),
            view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_2),
            view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_3),
            view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_4) -> {
                // Ignores repeat taps on the question already answered, compared by identity;
                // while mIdiom is null, the guard lets taps through.
                if (mIdiom != null && mIdiom === answeredIdiom) return
                answeredIdiom = mIdiom
                val tv = v as TextView
                view!!.findViewById<IdiomView>(R.id.idiom_view).setInputData(tv.text.toString())
                // After 500 ms the answer is reported with type 2; mIdiom is read when the delay
                // ends, not at the moment of the tap.
                ExchangeManager.getInstance().postDelayed({
                    val answer = JSONObject()
                    val questionId = mIdiom?.uaStatusObject()?.getWordChainsResp?.id
                    answer.put("questionId", questionId)
                    answer.put("answer", tv.text.toString())
                    answer.put("type", 2)

                    mTask?.setUaStatus4Report(answer.toString())
                    mTaskPresenter?.reportTaskWithDefaults(mTask)
                }, 500)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.money_sdk_activity_idiom, container, false)
    }

    /**
     * TaskPresenter(mTaskView) must run before initData, which reads mTaskPresenter. initStrategy
     * only starts the strategy load. updateIdiom runs here only for a cached task; otherwise
     * onTasksGot starts it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<ImageView>(R.id.idiom_back).setOnClickListener(this)
        this.view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_1).setOnClickListener(this)
        this.view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_2).setOnClickListener(this)
        this.view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_3).setOnClickListener(this)
        this.view!!.findViewById<ClickAlphaTextView>(R.id.idiom_answer_4).setOnClickListener(this)
        TaskPresenter(mTaskView)
        initStrategy()
        initData()
        if (mTask != null) {
            updateIdiom()
        }
    }

    /**
     * Routes back presses through the back image's click handler, which finishes the screen.
     */
    override fun onBackPressed() {
        view!!.findViewById<ImageView>(R.id.idiom_back).performClick()
    }

}
