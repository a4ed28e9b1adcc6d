package com.model.task

import app.adplacement.AdManager
import com.module.gamevaluelibrary.data.DailyTaskProgress
import com.module.gamevaluelibrary.data.TaskGameCode

/**
 * The ad listener of the daily tasks: each video watched to its reward outside a task's own claim
 * (the cool-down unlocks) counts one step of the "ad unlock" daily task.
 */
class DailyTaskAdInitializer private constructor() : AdManager.AdListener {

    override fun onRewarded() {
        DailyTaskProgress.INSTANCE.completeStep(TaskGameCode.video_unlock)
    }

    companion object {
        private val INSTANCE = DailyTaskAdInitializer()

        @JvmStatic
        fun getInstance(): DailyTaskAdInitializer = INSTANCE
    }
}
