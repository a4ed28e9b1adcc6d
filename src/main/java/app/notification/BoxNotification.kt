/*
 * A notification entry that is available only when the box is openable and the task status is
 * enabled. It renders the current step count in the step notification layout. Tapping the root
 * layout broadcasts the box action, with this entry's title as an extra.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.lanvelia.R
import com.lanvelia.out.OngoingNotificationActions
import app.util2.Logger
import app.taskstatus.TaskStatusManager

class BoxNotification(private val context: Context) : NotificationItem() {

    companion object {}

    override fun getTitle(): String {
        return "pearl"
    }

    override fun isAvailable(): Boolean {
        Logger.log("Notification", "宝箱通知条件满足：${VoucherSettings.isBoxOpenable()}")
        Logger.log("Notification", "宝箱功能是否打开：${TaskStatusManager.mInstance.enabled}")
        return VoucherSettings.isBoxOpenable() && TaskStatusManager.mInstance.enabled
    }

    override fun createView(): RemoteViews {
        Logger.log("Notification", "开始构建宝箱通知View")
        val remoteViews = RemoteViews(context.packageName, R.layout.layout_step_notification)
        val intent = Intent(getAction())
        intent.putExtra("notification_title", getTitle())
        val sport = "${NotificationManager2.getStepCount()}步"
        remoteViews.setCharSequence(R.id.notification_text,"setText", sport)
        // The coins shown equal the step count capped at 10000, so 12500 steps show "10000金币" and
        // 800 steps show "800金币".
        var gold = NotificationManager2.getStepCount()
        if (gold > 10000) {
            gold = 10000
        }
        remoteViews.setCharSequence(R.id.money,"setText", "${gold}金币")
        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild update the extras of the same
        // pending broadcast rather than adding another one.
        remoteViews.setOnClickPendingIntent(R.id.cl_notification, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        Logger.log("Notification", "完成构建宝箱通知View")
        return remoteViews
    }

    fun getAction(): String {
        return OngoingNotificationActions.ACTION_BOX
    }
}
