package app.presenter

import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import app.data.api.LanveLiaApi
import app.foreground.config.SdkFlags
import app.util2.Logger
import com.lanvelia.data.ReportResult
import com.lanvelia.data.Task
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The task list: refresh loads it (GET /api/v1/ua/activities), reportTask reports one task done
 * (POST /api/v1/ua/tracking with its activityId and uaStatus) and hands on the award.
 */
class TaskPresenter(private val listener: Listener?) {

    interface Listener {
        fun onResult(task: Task, result: ReportResult)
        fun onTasksLoaded(tasks: List<Task>?)
    }

    fun refresh() {
        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)
            ?.getTasks(SdkFlags.acVersion.toString())
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({ listener?.onTasksLoaded(if (it.isResultOk) it.data else null) },
                { Logger.e(TAG, it); listener?.onTasksLoaded(null) })
    }

    fun reportTask(task: Task, willReward: Boolean = false) {
        val body = JSONObject().put("activityId", task.activityId).put("uaStatus", task.uaStatus ?: "")
        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)
            ?.trackByBody(RequestBody.create(MediaType.get("application/json"), body.toString()))
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({ listener?.onResult(task, it) }, { Logger.e(TAG, it) })
    }

    companion object {
        private const val TAG = "TaskPresenter"
    }
}
