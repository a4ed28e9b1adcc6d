package app.wechat.login

import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task

/**
 * 任务回调接口
 */
interface TaskCallback {

    /**
     * 回调任务及其上报结果
     * @param task 任务
     * @param returnData 返回值
     */
    fun onResult(task: Task, returnData: ReportReturn)
}
