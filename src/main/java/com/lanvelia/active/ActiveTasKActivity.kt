/*
 * Shows a list of apps fetched through a server strategy call. Tapping an app opens its URL, and
 * when the user comes back after at least 30 seconds the task is reported as done. onCreate needs
 * a "task" Parcelable extra; it then starts the fetch, wires the back button and creates the
 * presenter, whose listener shows a reward dialog after a successful report. A tap stores the
 * pending app and start time and sets awaitingReturn, which onResume consumes once to record stats
 * and refresh the list. From the reward dialog the user can start a double-reward flow, whose
 * finish adds the extra amount to the displayed reward.
 */
package com.lanvelia.active

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import ads.app.client.AdAppAdapter

import com.lanvelia.basic.AppBasicActivity
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import com.lanvelia.global.util.EliudLog
import c.o.liveduration.StatParam as StatObject
import com.lanvelia.stat.StatUtil
import app.presenter.TaskPresenter

import sdk.common.AdStrategyManager
import lib.common.AppBean
import lib.common.AppDataParser
import lib.common.AppListAdapter
import lib.common.AppUtils
import lib.common.DismissCallback
import app.config.DoubleRewardHelper
import lib.common.R
import app.dialog.RewardDialog
import sdk.common.SignInStore

import org.json.JSONObject

//定义活动
class ActiveTasKActivity : AppBasicActivity() {
    companion object {
        private const val TAG = "ActiveTasKActivity"
        /**
         * Request code passed to getToolAction when loading the app list.
         */
        private const val REQUEST_ACTIVE = 307
    }

    var task: Task? = null
    var presenter: TaskPresenter? = null
    private var adapter: AppListAdapter? = null
    var apps: ArrayList<AppBean>? = null
    var pendingApp: AppBean? = null
    /**
     * Set on an app tap and cleared in onResume, so each tap is judged exactly once.
     */
    var awaitingReturn = false
    /**
     * Wall-clock milliseconds of the last tap, compared in onResume.
     */
    var startTime: Long = 0

    /**
     * Task lists are ignored. A report result opens the reward dialog only when it is OK, and its
     * data is assumed non-null then.
     */
    private val taskView = object : TaskPresenter.Listener {
        override fun onTasksLoaded(tasks: List<Task>?) {}

        override fun onResult(task: Task, result: ReportResult) {
            if (result.isResultOk) {
                showReportDialog(task, result.data!!)
            }
        }
    }

    private fun initBackButton() {
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }
    }
    /**
     * Filters the stored apps again. If nothing is left, it shows the empty views, hides the list
     * and returns. Otherwise it pushes the data to the adapter, which does nothing if showAppList
     * never created one.
     */
    private fun updateAppList() {

        apps = AppUtils.filterApps(apps);

        val datas = apps

        if (datas == null || datas.size == 0) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.im_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_applist).visibility = View.GONE
            return
        }
        adapter?.updateData(datas)
        adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        findViewById<ImageView>(R.id.im_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_applist).visibility = View.VISIBLE
    }

    //加载活动数据
    private fun loadActiveData() {
        AdAppAdapter.getToolAction(object : AdAppAdapter.ToolUtilsListener {
            // On failure the empty views are shown, and the list's visibility is left as it was.
            override fun onActionError(errorMessage: String) {
                EliudLog.i(TAG, "加载策略失败 ：$errorMessage")
                findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.im_empty).visibility = View.VISIBLE
            }

            override fun onActionSuccess(jsonObject: JSONObject) {
                Log.i(TAG, "加载服务器下发激活数据：" + jsonObject)
                // The server JSON is parsed, then filtered. If the result is empty, no adapter is
                // created, so later adapter calls do nothing.
                apps =
                        AppUtils.filterApps(AppDataParser.parse(this@ActiveTasKActivity, jsonObject))
                if (apps == null || apps!!.size == 0) {
                    findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.im_empty).visibility = View.VISIBLE
                    return
                }
                // Each call builds a new adapter and click listener over the given list.
                showAppList(apps!!)
                findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                findViewById<ImageView>(R.id.im_empty).visibility = View.GONE
            }
        },true, REQUEST_ACTIVE)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active)
        task = intent?.getParcelableExtra("task")
        // With no task the page finishes before the presenter is created; onResume relies on this
        // when it calls task!!.
        if (task == null) {
            EliudLog.w(TAG, "task is null")
            finish()
            return
        }
        loadActiveData()
        initBackButton(); //初始化按钮 点击回退
        presenter = TaskPresenter(taskView)
        StatUtil.get().record("offer_page_show")
    }

        //推出
        override fun onPause() {
            super.onPause()
        }

        //进入活动
        override fun onResume() {
            super.onResume()
            if (awaitingReturn) {

                // Integer division gives whole seconds: 29,999 ms becomes 29 and counts as a
                // failure, while 30,000 ms becomes 30 and counts as a success.
                val elapsed = (System.currentTimeMillis() - startTime) / 1000
                //大于等于30秒 上报成功
                if (elapsed >= 30) {
                    // onCreate has finished the page without a task, so a task is here.
                    presenter?.reportTask(task!!)
                    StatUtil.get().record(("offer_app_success"), *arrayOf(StatObject(("offer_app_success"), pendingApp?.packageName)))
                } else {
                    StatUtil.get().record(("offer_app_fail"), *arrayOf(StatObject(("offer_app_fail"), pendingApp?.packageName)))
                }

                // Refreshes the list after the return, then clears the flag so later resumes do
                // not report again.
                updateAppList()
                awaitingReturn = false
            }
        }
        //显示app
        private fun showAppList(allDatas: ArrayList<AppBean>) {
            findViewById<RecyclerView>(R.id.rv_applist).layoutManager = LinearLayoutManager(this)
            adapter = AppListAdapter(this, allDatas)
            findViewById<RecyclerView>(R.id.rv_applist).adapter = adapter
            adapter!!.setOnAppClickListener(object : AppListAdapter.AppClickListener {
                override fun onAppClick(bean: AppBean) {
                    pendingApp = bean;
                    awaitingReturn = true;
                    startTime = System.currentTimeMillis();

                    // The stored click count is read, increased by one and saved together with the
                    // tap time.
                    val currentClickCount = AppUtils.getClickCount(bean.packageName) + 1;
                    AppUtils.saveClickCount(bean.packageName, startTime, currentClickCount);
                    //跳转路由
                    val uri = Uri.parse(bean.url)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    StatUtil.get().record(("offer_app_click"), *arrayOf(StatObject(("offer_app_click"),bean.packageName)))
                }
            })
        }

        fun showReportDialog(task: Task, rr: ReportReturn, j: DismissCallback? = null) {
            // The double-reward ad id comes from the strategy map's "double_ads" entry. The double
            // option is enabled only when the sign-in store reports it open and the id is
            // non-empty.
            val adid = AdStrategyManager.instance.load(this).strategyMap()?.get("double_ads")
            val dadstat = SignInStore.instance.isDoubleAdOpen() && !TextUtils.isEmpty(adid)

            var dialog = RewardDialog(this, task, rr, dadstat)

            // Tasks with code "turnTable" skip setupTask; every other code configures the dialog
            // from the task.
            when (task.code) {
                "turnTable" -> {
                    //not need to update
                }
                else -> dialog.setupTask(this, task)
            }

            dialog.setListener(DoubleAdCallback(adid, task, rr, dialog, j))
            dialog.show()
        }

        /**
         * Links the dialog to an optional dismiss callback and to the double-reward flow for one
         * report. Dismissing forwards the task and report to that callback, then refreshes the app
         * list.
         */
        inner class DoubleAdCallback(private val doubleAds: String?, private val task: Task, private val reportReturn: ReportReturn, private val dialog: RewardDialog, private val dismissCallback: DismissCallback?): RewardDialog.RewardDialogListener {
            override fun onDismiss() {
                dismissCallback?.onDismiss(task, reportReturn)
                updateAppList()
            }

            override fun onDoubleClick() {
                // A missing ad id is passed on as an empty string.
                DoubleRewardHelper.instance.startDoubleReward(
                        this@ActiveTasKActivity,
                        doubleAds ?: "",
                        task,
                        SignInStore.instance.getDoubleAdParam(this@ActiveTasKActivity, task),
                        DoubleAdFinishListener(this)
                )
            }
            /**
             * Adds the double-reward amount to the original report: a missing report or award
             * counts as 0. For example, 50 shown plus 50 returned updates the dialog to 100 and
             * clears its pending state.
             */
            inner class DoubleAdFinishListener(private val callback: DoubleAdCallback): DoubleRewardHelper.DoubleRewardListener {
                override fun onFinish(doubleTask: Task, rr: ReportReturn?) {

                    var amount = 0
                    if (rr?.awardAmount != null) {
                        amount = rr.awardAmount
                    }
                    callback.apply {
                        reportReturn.awardAmount += amount
                        dialog.updateReward(reportReturn)
                        dialog.setRewardPending(false)
                    }
                }
            }
        }
    }
