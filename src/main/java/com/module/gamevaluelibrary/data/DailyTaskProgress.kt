/*
 * Tracks completion counts for game tasks, stored through DailyFlags under one key per
 * TaskGameCode, and merges them into given task lists for display. complementedData keeps the
 * given list, fills each item's progress, status, title and icon, sorts a copy and posts a
 * red-point event. completeStep later bumps a counter, notifies the listener and updates progress
 * on that kept list, posting the red point once a task reaches its target. One shared instance is
 * reached through INSTANCE.
 */
package com.module.gamevaluelibrary.data

import c.o.liveduration.StatLogger
import app.util.EventBusHelper as EventPoster
import app.dailygate.DailyFlags
import com.module.gamevaluelibrary.R
import com.module.gamevaluelibrary.data.TaskGameCode.*
import java.util.Collections

class DailyTaskProgress {
    private var mOnStatusListener: OnStatusListener? = null
    /**
     * Same list object last passed to complementedData. completeStep mutates its items, not the
     * sorted copy that was returned.
     */
    private var mDailyTaskResults: List<DailyTaskResult>? = null

    private fun getCompleteStep(code: TaskGameCode): Int {
        return DailyFlags.getDailyInt(makeKey(code), 0)
    }

    private fun makeKey(code: TaskGameCode): String {
        return "daily_task_gameCode_$code"
    }

    /**
     * Items with taked 1 show as COMPLETED with full progress. Otherwise progress is the counter
     * capped at frequency: for example, counter 5, frequency 3 and taked 0 give progress 3 and
     * CAN_GET. The red-point event is posted on every call, false for a null or all-unfinished
     * list, and null input returns an empty list.
     */
    fun complementedData(result: List<DailyTaskResult>? ): List<DailyTaskResult>? {
        var hasFinishTask = false
        this.mDailyTaskResults = result
        val resultData: MutableList<DailyTaskResult> = ArrayList()
        result?.let {
            for (status in result) {
                // An item whose gameCode is not a TaskGameCode name is skipped.
                val code = TaskGameCode.values().firstOrNull { it.name == status.gameCode } ?: continue
                if (TaskGameCode.values().contains(code)) {
                    status.progress = getCompleteStep(TaskGameCode.valueOf(status.gameCode)).coerceAtMost(status.frequency)
                    if (status.taked == 1) {
                        status.taskStatus = TaskStatus.COMPLETED
                        status.progress = status.frequency
                    } else if (status.taked == 0 && status.progress >= status.frequency) {
                        hasFinishTask = true
                        status.taskStatus = TaskStatus.CAN_GET
                    } else {
                        status.taskStatus = TaskStatus.UN_COMPLETE
                    }
                    when (TaskGameCode.valueOf(status.gameCode)) {
                        GameLuckyScratch -> {
                            status.title = "刮刮卡"
                            status.iconRes = R.drawable.ic_user_award_scratch_flag
                        }
                        GameTurnTable__new -> {
                            status.title = "大转盘"
                            status.iconRes = R.drawable.ic_user_award_turntable_flag
                        }
                        GameWordChain -> {
                            status.title = "猜成语"
                            status.iconRes = R.drawable.ic_user_award_idiom_flag
                        }
                        GameOpenbox -> {
                            status.title = "开宝箱"
                            status.iconRes = R.drawable.ic_user_award_box_flag
                        }
                        GameSignin -> {
                            status.title = "每日签到"
                            status.iconRes = R.drawable.ic_user_award_coin_flag
                        }
                        video_unlock -> {
                            status.title = "广告解锁"
                            status.iconRes = R.drawable.ic_user_award_video_flag
                        }
                    }
                }
                resultData.add(status)
            }
        }
        // Sorting runs after every kept item has a status, because the comparator dereferences
        // taskStatus.
        Collections.sort(resultData, comparator)

        EventPoster.post(RedPointEvent(hasFinishTask))
        return resultData
    }

    fun completeStep(taskGameCode: TaskGameCode) {
        if (TaskGameCode.values().contains(taskGameCode)) {
            // The counter is incremented even when no cached item matches this code.
            val CompleteStep = getCompleteStep(taskGameCode) + 1
            DailyFlags.setDailyInt(makeKey(taskGameCode), CompleteStep)
            mOnStatusListener?.step(taskGameCode)

            mDailyTaskResults?.let {
                for (status in it) {
                    if (taskGameCode.name == status.gameCode) {
                        // Progress here is not capped at frequency, and taskStatus is left
                        // unchanged.
                        status.progress = getCompleteStep(TaskGameCode.valueOf(status.gameCode))
                        // Equality fires only once. With frequency 3, the step from 2 to 3 posts
                        // and logs, and later steps reach 4 and stay quiet.
                        if (status.taked == 0 && status.progress == status.frequency) {
                            EventPoster.post(RedPointEvent(true))
                            StatLogger.getInstance().logEvent(
                                when (TaskGameCode.valueOf(status.gameCode)) {
                                    GameLuckyScratch -> "刮刮卡-奖励达成"
                                    GameTurnTable__new -> "大转盘-奖励达成"
                                    GameWordChain -> "猜成语-奖励达成"
                                    GameOpenbox -> "开宝箱-奖励达成"
                                    GameSignin -> "每日签到-奖励达成"
                                    video_unlock -> "广告解锁-奖励达成"
                                }, "30196"
                            )
                        }
                    }
                }
            }
        }
    }

    private fun taskStatusToVlaue(taskStatus: TaskStatus): Int {
        return when (taskStatus) {
            TaskStatus.CAN_GET -> 3
            TaskStatus.UN_COMPLETE -> 2
            TaskStatus.COMPLETED -> 1
        }
    }

    /**
     * Orders by status value descending: CAN_GET, then UN_COMPLETE, then COMPLETED. Within one
     * status, fewer remaining steps come first, so remaining 1 sorts before remaining 3. Returns 1
     * when either side is null.
     */
    var comparator: Comparator<DailyTaskResult> = object : Comparator<DailyTaskResult> {
        override fun compare(o1: DailyTaskResult?, o2: DailyTaskResult?): Int {
            if (o1 == null || o2 == null) {
                return 1
            } else if (o1.taskStatus == o2.taskStatus) {
                return o1.frequency - o1.progress - (o2.frequency - o2.progress)
            }
            return taskStatusToVlaue(o2.taskStatus!!) - taskStatusToVlaue(o1.taskStatus!!)
        }
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and null removes it.
     */
    fun setStatusListener(onStatusListener: OnStatusListener?) {
        mOnStatusListener = onStatusListener
    }

    /**
     * Counts awards whose taked is 1. A null result or null awards give 0.
     */
    fun takeNumber(taskWallResult: TaskWallResult?) : Int {
        var number = 0
        taskWallResult?.awards?.let {
            for (status in it) {
                    if (status.taked==1){
                        number++
                    }
            }
        }

        return number
    }

    interface OnStatusListener {
        fun step(taskGameCode: TaskGameCode?)
    }

    companion object {
        val INSTANCE: DailyTaskProgress by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DailyTaskProgress() }
    }

}
