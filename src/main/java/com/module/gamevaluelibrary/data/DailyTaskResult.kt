package com.module.gamevaluelibrary.data

/** One daily task: done `progress` of `frequency` times; taked = 1 once its award is claimed. */
class DailyTaskResult {
    var gameCode: String = ""
    var frequency: Int = 0
    var progress: Int = 0
    var taked: Int = 0
    var preAwardId: String? = null
    var amount: String? = null
    var taskStatus: TaskStatus? = null
    var title: String? = null
    var iconRes: Int = 0
}
