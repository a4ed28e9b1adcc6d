/*
 * Dismiss callback that does nothing when a reward dialog closes, whatever task or report arrives.
 */
package com.lanvelia.main

import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import common.core.DismissCallback

class TaskDismissListener constructor() : DismissCallback {

    override fun onDismiss(task: Task, reported: ReportReturn) {

    }
}
