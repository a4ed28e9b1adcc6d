package com.module.gamevaluelibrary.data

/** The daily task wall: one entry per task game. */
class TaskWallResult {
    var awards: List<DailyTaskResult>? = null
}
