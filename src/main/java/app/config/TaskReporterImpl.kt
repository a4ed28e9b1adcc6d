/*
 * Adapts TaskPresenter to the TaskReporter interface. It forwards results and loaded task lists to
 * an optional TaskResultListener, which gets this instance through onBind.
 */
package app.config

import app.presenter.TaskPresenter
import com.lanvelia.data.ReportResult
import com.lanvelia.data.Task

class TaskReporterImpl(private val listener: TaskResultListener?) : TaskReporter {

    private var reporter: TaskPresenter?

    init {
        // onBind runs before reporter is assigned, so a refresh or reportTask made from inside
        // onBind finds reporter null and does nothing.
        listener?.onBind(this)

        reporter = TaskPresenter(object : TaskPresenter.Listener {
            override fun onResult(task: Task, result: ReportResult) {
                listener?.onResult(task, result)
            }

            override fun onTasksLoaded(tasks: List<Task>?) {
                listener?.onTasksLoaded(tasks)
            }
        })
    }

    override fun refresh() {
        reporter?.refresh()
    }

    override fun reportTask(task: Task, willReward: Boolean) {
        reporter?.reportTask(task, willReward)
    }

    companion object
}
