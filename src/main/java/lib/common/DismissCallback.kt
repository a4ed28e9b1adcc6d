package lib.common

import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task

/** Told when a task's reward dialog closes, with the task and what its report returned. */
interface DismissCallback {
    fun onDismiss(task: Task, reportReturn: ReportReturn)
}
