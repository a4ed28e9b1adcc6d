/*
 * Refreshes tasks or reports one task; willReward defaults to false.
 */
package app.config

import app.base.ReportView
import com.lanvelia.data.Task

interface TaskReporter : ReportView {
    fun refresh()

    fun reportTask(task: Task, willReward: Boolean = false)
}
