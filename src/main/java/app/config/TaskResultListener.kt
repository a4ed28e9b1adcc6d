/*
 * Receives report results and loaded task lists, and gets its TaskReporter through onBind.
 */
package app.config

import app.base.ResultView
import com.lanvelia.data.ReportResult
import com.lanvelia.data.Task

interface TaskResultListener : ResultView<TaskReporter> {
    fun onResult(task: Task, result: ReportResult)

    fun onTasksLoaded(tasks: List<Task>?)
}
