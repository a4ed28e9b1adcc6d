/*
 * Shows a reward video under a loading dialog and, once the ad ends, starts a follow-up step.
 * requestDouble and requestDoubleCoin build a TaskReporterImpl. Its init calls
 * ReportCallbackAdapter.onBind, which fills a shared Ref with the reporter. AdShowListener then
 * calls DoubleCoinTaskReporter.onComplete, which reports the task through that Ref, and the
 * TaskPresenter result comes back through ReportCallbackAdapter.onResult. showDoubleAd skips the
 * reporter and hands completion to the global RewardCallbackSource instead.
 */
package app.config

import android.app.Activity
import android.view.View
import app.adplacement.AdHelper
import app.core.model.NativeAd
import app.analytics.ListenerAdapter
import app.dialog.LoadingDialog
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import kotlin.jvm.internal.Ref

object DoubleRewardHelper {

    /**
     * The getter returns the object itself, so no second instance ever exists.
     */
    val instance: DoubleRewardHelper
        get() = this

    /** What the older pages hear once the double video is watched and the double task reported. */
    interface DoubleRewardListener {
        fun onFinish(doubleTask: Task, rr: ReportReturn?)
    }

    /**
     * The older pages' doubling: shows the double video of adId, then reports doubleTask and hands
     * its answer to the listener.
     */
    fun requestDouble(activity: Activity, adId: String, task: Task, doubleTask: Task, listener: DoubleRewardListener) {
        // Starts null and is filled during the TaskReporterImpl constructor, before the ad is even
        // requested.
        val reporterRef = Ref.ObjectRef<TaskReporter?>()
        // The constructed reporter is not stored here; it is reached later only through
        // reporterRef.
        TaskReporterImpl(ReportCallbackAdapter(object : DoubleRewardResultListener {
            override fun onResult(task: Task, result: ReportResult) {
                // The listener always gets doubleTask rather than the task the presenter reports
                // back, and result.data may be null.
                listener.onFinish(doubleTask, result.data)
            }
        }, reporterRef))
        // When the video completes, doubleTask is reported with willReward false.
        showAd(activity, adId, DoubleCoinTaskReporter(reporterRef, doubleTask))
    }

    fun startDoubleReward(activity: Activity, adId: String, task: Task, doubleTask: Task, listener: DoubleRewardListener) =
        requestDouble(activity, adId, task, doubleTask, listener)

    interface DoubleRewardCompleteListener {
        fun onComplete()
    }

    interface DoubleRewardResultListener {
        fun onResult(task: Task, result: ReportResult)
    }

    /**
     * If RewardCallbackSource.callbackSource is unset at completion, nothing is reported and
     * resultListener is never called.
     */
    private class DoubleRewardListenerAdapter(private val resultListener: DoubleRewardResultListener) : DoubleRewardCompleteListener {
        override fun onComplete() {
            RewardCallbackSource.callbackSource?.reportResult(resultListener)
        }
    }

    /**
     * Forwards report results and ignores loaded task lists; its one other job is capturing the
     * reporter on bind.
     */
    private class ReportCallbackAdapter(private val resultListener: DoubleRewardResultListener, private val reporterRef: Ref.ObjectRef<TaskReporter?>) : TaskResultListener {
        override fun onTasksLoaded(tasks: List<Task>?) {}

        override fun onResult(task: Task, result: ReportResult) {
            resultListener.onResult(task, result)
        }

        /**
         * TaskReporterImpl calls this from its init, before its own presenter field is assigned.
         */
        override fun onBind(presenter: TaskReporter?) {
            reporterRef.element = presenter
        }
    }

    private class DoubleCoinTaskReporter(private val reporterRef: Ref.ObjectRef<TaskReporter?>,
                                         private val task: Task) : DoubleRewardCompleteListener {
        override fun onComplete() {
            // If no reporter was ever bound, the report is skipped silently.
            reporterRef.element?.reportTask(task, false)
        }
    }

    /**
     * Does not create a task reporter; the result can only come from the global callback source.
     */
    fun showDoubleAd(activity: Activity, doubleId: String, listenerDouble: DoubleRewardResultListener) {
        showAd(activity, doubleId, DoubleRewardListenerAdapter(listenerDouble))
    }

    fun requestDoubleCoin(activity: Activity, doubleId: String, listenerDouble: DoubleRewardResultListener) {
        // reporterRef 在 TaskReporterImpl 创建时经 onBind 赋值
        val reporterRef = Ref.ObjectRef<TaskReporter?>()
        val reportCallback = ReportCallbackAdapter(listenerDouble, reporterRef)
        TaskReporterImpl(reportCallback)
        // Only the code and the activity id, 36, are set on this fresh Task before it is reported.
        val task = Task()
        task.code = "doubleRandomCoin"
        task.setActivityId(36)
        showAd(activity, doubleId, DoubleCoinTaskReporter(reporterRef, task))
    }

    // 显示加载框并加载广告，广告回调后通知 listenerDouble
    fun showAd(activity: Activity, adId: String, listenerDouble: DoubleRewardCompleteListener) {
        val dialog = LoadingDialog(activity)
        // The largest Int is passed as the maximum duration; the dialog is closed from the
        // AdShowListener callbacks.
        dialog.setMaxDuration(Int.MAX_VALUE)
        dialog.show()
        AdHelper.loadAd(activity, adId, AdShowListener(dialog, listenerDouble, adId))
    }

    private class AdShowListener(val dialog: LoadingDialog,
                                 val listener: DoubleRewardCompleteListener,
                                 val adId: String) : ListenerAdapter() {
        /**
         * The flag value is not consulted: onFlagEvent and onEventD both count as completion.
         */
        override fun onFlagEvent(event: String?, flag: Boolean, ad: NativeAd?) {
            dialog.dismiss()
            listener.onComplete()
        }

        override fun onEventD(event: String?, ad: NativeAd?) {
            dialog.dismiss()
            listener.onComplete()
        }

        /**
         * A successful show only closes the dialog and logs the stat with adId; completion waits
         * for a later event.
         */
        override fun onEventB(event: String?, ad: NativeAd?) {
            dialog.dismiss()
            StatLogger.getInstance()
                    .logEventWithParams("广告_所有广告场景广告展示成功", "30062",
                            StatParam("event_info", adId))
        }

        /**
         * These events are ignored, so the dialog stays open until one of the handled events
         * arrives.
         */
        override fun onViewEvent(event: String?, view: View?, ad: NativeAd?) {}

        override fun onSimpleEvent(event: String?, ad: NativeAd?) {}

        override fun onEventC(event: String?, ad: NativeAd?) {}
    }

}
