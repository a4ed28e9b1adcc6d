/*
 * Keeps an in-memory box-openable flag and a per-day voucher participation flag in local
 * preferences. Every setter asks NotificationManager2 to refresh, so the notification reflects the
 * change.
 */
package app.notification

import app.foreground.prefs.LocalPrefs
import app.util2.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object VoucherSettings {

    private var boxOpenable = false
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    fun setBoxOpenable(openable: Boolean) {
        Logger.log("Notification", "设置当前百宝箱是否可以打开:$openable")
        boxOpenable = openable
        NotificationManager2.refreshNotification()
    }

    fun isBoxOpenable(): Boolean {
        Logger.log("Notification", "当前百宝箱是否可以打开:$boxOpenable")
        return boxOpenable
    }

    fun setVoucherParticipated(participated: Boolean) {
        // The key carries today's yyyy-MM-dd date in the default locale, so each calendar day gets
        // its own flag and a new day starts unset.
        val key = "voucher${dateFormat.format(Date())}"
        LocalPrefs.getInstance().putBoolean(key, participated)
        Logger.log("Notification", "设置当前福利券是否参与:key为$key，value:$participated")
        NotificationManager2.refreshNotification()
    }
}
