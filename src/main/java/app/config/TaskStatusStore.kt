/*
 * Stores a completed flag per task code in LocalPrefs. Code "abc" uses the key "abc_task", and a
 * flag never written reads false.
 */
package app.config

import app.foreground.prefs.LocalPrefs
import com.lanvelia.data.Task

object TaskStatusStore {
    fun isTaskCompleted(task: Task): Boolean =
        LocalPrefs.get().getBoolean(task.code + "_task", false)

    fun setTaskCompleted(taskCode: String, completed: Boolean) {
        LocalPrefs.get().putBoolean(taskCode + "_task", completed)
    }
}
