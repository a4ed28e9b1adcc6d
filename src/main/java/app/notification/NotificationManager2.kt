/*
 * Holds the app-wide step count and an ordered list of notification entries, where earlier entries
 * have higher priority. initItems must run before getHighestPriorityItem. That method returns the
 * first available entry and falls back to the last one, and on an empty list the fallback throws
 * NoSuchElementException.
 */
package app.notification

import android.annotation.SuppressLint
import android.content.Context
import app.foreground.SdkContext as GlobalApplication
import app.util2.Logger
import com.lanvelia.service.NotificationService
import java.util.LinkedList

@SuppressLint("StaticFieldLeak")
object NotificationManager2 {

    private val context: Context = GlobalApplication.get()
    private var stepCount = 0

    fun setStepCount(s:Int){
        stepCount = s
    }

    fun getStepCount() = stepCount

    /**
     * 得到当前设计中优先级最高的可展示的通知事件
     */
    fun getHighestPriorityItem(): NotificationItem {
        Logger.log("Notification", "从通知事件列表中得到符合条件的优先级最高的通知事件")
        for (item in items) {
            if (item.isAvailable()) {
                return item
            }
        }
        //如果没有符合条件的优先级最高的事件，则默认为最后一项
        return items.last
    }

    private val items = LinkedList<NotificationItem>()//通知事件

    /**
     * Guards initItems so that repeated calls do not append duplicate entries.
     */
    private var initialized = false

    fun initItems() {
        if (!initialized){
            Logger.log("Notification", "初始化通知事件的优先级列表")
            items.add(BoxNotification(context))
            initialized = true
        }
    }

    /**
     * 刷新通知栏内容
     */
    fun refreshNotification() {
        Logger.log("Notification", "刷新通知栏内容")
        NotificationService.start(context)
    }
}
