/*
 * A single shared, lazily built holder of the task-enabled flag, which starts false and gates
 * BoxNotification.
 */
package app.taskstatus

class TaskStatusManager private constructor() {

    var enabled = false

    companion object {
        val mInstance: TaskStatusManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { TaskStatusManager() }
    }
}
