/*
 * Runs a money task and reacts to the server's report, choosing follow-up UI by the task code.
 * doTask builds a Task and hands it to a new TaskFactory. The factory's report callback lands in
 * taskReported. That method tells the caller's DoMoneyTaskListener the outcome and then may do one
 * of these: show a reward dialog, play an ad, restart the box countdown, save sign-in data or
 * refresh balances. The reward dialog can double the award in place on the same ReportReturn
 * object. Any ad or balance step chained after the dialog therefore sees the doubled amount.
 */
package com.lanvelia.out

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.lanvelia.balance.BalanceContract
import com.lanvelia.balance.BalancePresenter
import com.lanvelia.data.AmountType
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.Task
import com.lanvelia.data.TaskDetailResult
import com.lanvelia.global.util.EliudLog
import com.lanvelia.global.util.ToastUtil
import common.core.AdHelper
import common.core.AdStrategyManager
import common.core.BalanceInfo
import common.core.BoxCountDownManager
import common.core.DismissCallback
import common.core.DoubleRewardHelper
import common.core.RewardDialog
import common.core.SignInStore
import app.foreground.prefs.LocalPrefs as SpUtil
import common.core.TaskFactory

/**
 * The activity must be an AppCompatActivity, because init casts it when building the AdHelper and
 * that cast throws otherwise.
 */
class DoMoneyTaskHelper constructor(val activity: Activity) {

    companion object {
        const val TAG = "DoMoneyTaskHelper"
    }

    private var mAdHelper: AdHelper? = null
    /**
     * Stays null until the view's setPresenter is called, and every use checks for null, so a
     * balance refresh is skipped rather than failing.
     */
    private var mBalancePresenter: BalanceContract.Presenter? = null
    /**
     * Only setPresenter does anything here; the data callbacks discard what they get, so
     * getBalances is fired without this helper reading the result.
     */
    private val mBalanceView : BalanceContract.View = object : BalanceContract.View {
        override fun setPresenter(presenter: BalanceContract.Presenter?) {
            mBalancePresenter = presenter
        }

        override fun onAmountTypesGot(amountTypes: List<AmountType>?) {

        }

        override fun onBalancesGot(balance: BalanceInfo) {

        }

        override fun onWithdrawRequested(result: RequestWithdrawResult) {

        }

    }

    init {
        mAdHelper = AdHelper(activity as AppCompatActivity);
        // The presenter is not stored from this call; the helper keeps only what arrives through
        // the view's setPresenter.
        BalancePresenter(mBalanceView)
    }

    /**
     * Dialog first, ad second: the ad starts when the dialog closes. It receives the dialog's
     * ReportReturn, which already includes any doubled amount.
     */
    private fun showAfterAdTask(adId: String, task: Task, rr: ReportReturn) {
        showDialog(task, rr, object : DismissCallback {
            override fun onDismiss(task: Task, reported: ReportReturn) {
                mAdHelper?.let {
                    it.showAd(adId, task, reported)
                }
            }
        })
    }

    /**
     * After an openBox report, shows the reward dialog and refreshes balances once it is
     * dismissed.
     */
    private fun showAfterBoxTask(task: Task, rr: ReportReturn) {
        showDialog(task, rr, object : DismissCallback {
            override fun onDismiss(task: Task, reported: ReportReturn) {
                mBalancePresenter?.let {
                    it.getBalances()
                }
            }
        })
    }

    /**
     * Reverse order from showAfterAdTask: the ad plays first and the reward dialog opens after the
     * ad is dismissed, with an empty final callback.
     */
    private fun showAfterNormalTask(adId: String?, task: Task, rr: ReportReturn) {
        mAdHelper?.let {
            it.showAd(adId!!, task, rr, object : DismissCallback {
                override fun onDismiss(task: Task, reported: ReportReturn) {
                    showDialog(task, reported, object : DismissCallback {
                        override fun onDismiss(task: Task, reported: ReportReturn) {
                        }
                    });
                }
            })
        }
    }

    private fun showDialog(task: Task, rr: ReportReturn, j: DismissCallback? = null) {
        val adIds = AdStrategyManager.instance.forActivity(activity).getAdIds()
        val doubleAdId : String?= adIds?.get("double_ads")
        // Doubling is offered only when both hold, e.g. canDoubleReward true but no double_ads
        // entry gives a dialog without the double prompt.
        val isDoublePrompt = SignInStore.instance.canDoubleReward() && !TextUtils.isEmpty(doubleAdId)
        val rewardDialog = RewardDialog(activity, task, rr, isDoublePrompt)

        // The turntable task is not attached to the activity
        when (task.code) {
            "turnTable" -> {
            }
            else -> {
                activity?.let { rewardDialog.attachTo(it, task) }
            }
        }
        rewardDialog.setListener(object : RewardDialog.RewardDialogListener {
            override fun onDismiss() {
                // The dismiss callback gets rr, the same object onDoubleClick adds to, so it
                // carries the doubled total.
                if (j != null) {
                    j.onDismiss(task, rr)
                }
            }

            override fun onDoubleClick() {
                DoubleRewardHelper.instance.showDoubleReward(activity, doubleAdId ?: "", task, SignInStore.instance.getDoubleRewardInfo(activity, task), object : DoubleRewardHelper.DoubleRewardListener {
                    override fun onFinish(task: Task, reported: ReportReturn?) {
                        // E.g. an original award of 100 plus a doubled report of 100 leaves rr at
                        // 200; a null report adds 0, then doubling is turned off.
                        rr.awardAmount += reported?.awardAmount ?: 0
                        rewardDialog.bindReport(rr)
                        rewardDialog.setDoubleEnabled(false)
                    }
                })
            }
        })
        rewardDialog.show()
    }

    /**
     * Three outcomes: ok with data runs the per-code follow-up; ok without data reports -99; not
     * ok maps known codes to a message and passes the server code on.
     */
    private fun taskReported(activity: Activity, task: Task, result: ReportResult, listener: DoMoneyTaskListener?) {
        if (result.isResultOk) {
            if (result.isResultOk&&null != result.data) {
                if (listener != null)
                    // The caller is told of success before any dialog or ad appears, so it cannot
                    // tell whether a follow-up was shown.
                    listener.onResult(result.code, result.msg)
                if ("openBox" == task.code) {
                    BoxCountDownManager.instance.resetCountDown()
                    // Reset comes before start so the countdown begins again from its full length
                    // rather than resuming.
                    BoxCountDownManager.instance.startCountDown()
                    showAfterBoxTask(task, result.data!!)
                } else if ("seeThreeTimesAd" == task.code) {
                    var doubleAdId : String?= null
                    var entranceAdId : String?= null
                    val adIds = AdStrategyManager.instance.forActivity(activity).getAdIds()
                    if (adIds != null) {
                        entranceAdId = adIds.get("threevvideo_ads")
                        doubleAdId = entranceAdId
                    }
                    // When no threevvideo_ads id is configured, nothing is shown, although the
                    // listener has already been told of success.
                    if (!TextUtils.isEmpty(doubleAdId)) {
                        showAfterAdTask(doubleAdId!!, task, result.data!!)
                    }
                } else if ("videoads" == task.code) {
                    var doubleAdId : String?= null
                    var entranceAdId : String?= null
                    val adIds = AdStrategyManager.instance.forActivity(activity).getAdIds()
                    if (adIds != null) {
                        entranceAdId = adIds.get("crazy_ads")
                        doubleAdId = entranceAdId
                    }
                    if (!TextUtils.isEmpty(doubleAdId)) {
                        // Same pattern as seeThreeTimesAd but with the crazy_ads id, with a dialog
                        // first and then the ad.
                        showAfterAdTask(doubleAdId!!, task, result.data!!)
                    }
                } else if ("exStep" == task.code) {

                    var doubleAdId :String?= null
                    var entranceAdId : String?= null
                    val adIds = AdStrategyManager.instance.forActivity(activity).getAdIds()
                    if (adIds != null) {
                        entranceAdId = adIds.get("sync_ads")
                        doubleAdId = entranceAdId
                    }
                    if (!TextUtils.isEmpty(doubleAdId)) {
                        // exStep uses the ad-first order via showAfterNormalTask, with the
                        // sync_ads id.
                        showAfterNormalTask(doubleAdId, task, result.data!!)
                    }
                } else if ("read" == task.code) {
                    // A read report only refreshes balances; no dialog is shown.
                    if (mBalancePresenter != null) {
                        mBalancePresenter!!.getBalances();
                    }
                } else if ("signin" == task.code) {
                    EliudLog.d(TAG, "连续签到天数 " + SignInStore.instance.getSignDays(result.data));
                    // Sign-in data is saved and the current time stored under sign_times before
                    // the dialog, which has no dismiss callback.
                    SignInStore.instance.saveSignData(result.data);
                    SpUtil.getInstance().putLong("sign_times", System.currentTimeMillis());
                    showDialog(task, result.data!!);
                } else if ("doubleRandomCoin" == task.code) {
                    // doubleRandomCoin only logs the amount; task codes not listed in this chain
                    // get no follow-up at all.
                    EliudLog.d(TAG, "翻倍获得金币  " + result.data?.awardAmount)
                } else if ("wxAppJump" == task.code) {
                    showDialog(task, result.data!!)
                }
            } else {
                EliudLog.w(TAG, "report return ERROR " + task)
                // Code 30201 still stores the current time under sign_times, and the caller gets
                // -99 in either case.
                if (result.code == 30201) {
                    EliudLog.w(TAG, "已经签到过了")
                    SpUtil.getInstance().putLong("sign_times", System.currentTimeMillis())
                    if (listener != null) {
                        listener.onResult(-99, "已经签到")
                    }
                } else {
                    if (listener != null)
                        listener.onResult(-99, "未知错误")
                }

            }
        } else {
            // Failure path: msg keeps its default unless the task code and server code match one
            // of the cases below. Those cases show a toast, except signin, which only records
            // sign_times.
            var msg = "未知错误"
            when (task.code) {
                "exStep" -> {
                    if (result.code == 30202) {
                        EliudLog.w(TAG, "同步步数只能领一次")
                        ToastUtil.showLong(activity!!, "同步步数只能领一次")
                        msg = "同步步数只能领一次";
                    }
                }
                "openBox" -> {
                    if (result.code == 30202) {
                        EliudLog.w(TAG, "下一次开宝箱时间还没到")
                        ToastUtil.showLong(activity, "下一次开宝箱时间还没到")
                        msg = "下一次开宝箱时间还没到";
                    }
                }
                "seeThreeTimesAd" -> {
                    if (result.code == 30202) {
                        EliudLog.w(TAG, "下一次看视频时间还没到")
                        ToastUtil.showLong(activity, "下一次看视频时间还没到")
                        msg = "下一次看视频时间还没到";
                    }
                }
                "videoads" -> {
                    // videoads checks for 30200, not 30202 like the other tasks.
                    if (result.code == 30200) {
                        EliudLog.w(TAG, "今天看视频过次数达到上限")
                        ToastUtil.showLong(activity, "今天看视频过次数达到上限")
                        msg = "今天看视频过次数达到上限";
                    }
                }
                "signin" -> {
                    if (result.code == 30201) {
                        EliudLog.w(TAG, "已经签到过了")
                        SpUtil.getInstance().putLong("sign_times", System.currentTimeMillis())
                        msg = "已经签到"
                    }
                }
            }
            if (listener != null)
                // Unlike the null-data path, the caller receives the server's own result code
                // here, not -99.
                listener.onResult(result.code, msg)
        }
    }

    fun doTask(task: MoneyTask, listener: DoMoneyTaskListener?) {
        // Each call builds a new factory, and only onTaskReported is wired, forwarding to
        // taskReported with this call's listener.
        val factory = TaskFactory(object : TaskFactory.Listener {
            override fun onTasksGot(data: List<Task>?) {

            }

            override fun onSignDaysGot(days: Int) {

            }

            override fun onTaskDetailGot(taskDetailResult: TaskDetailResult) {

            }

            override fun onTaskReported(task: Task, result: ReportResult) {
                taskReported(activity, task, result, listener);
            }

        });
        // A non-null taskCode wins. Otherwise a non-zero taskId with a non-empty activityCode
        // builds a bare Task, e.g. taskId 5 gives activityId 5. If neither holds, the caller gets
        // -101 and nothing runs.
        var t = if (null != task.taskCode) {
            factory.createTask(task.taskCode!!)
        } else if (task.taskId != 0 && !TextUtils.isEmpty(task.activityCode)) {
            val t = Task()
            t.activityId = task.taskId
            t.activityCode = task.activityCode
            t
        } else {
            listener?.onResult(-101, "task出错")
            return
        }
        factory.execute(t, false);
    }
}
