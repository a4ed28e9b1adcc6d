/*
 * A started Android service that keeps one ongoing, silent notification in the foreground. Its
 * content comes from the highest-priority item that NotificationManager2 supplies. The start
 * helper picks startForegroundService or startService by API level. Each onStartCommand
 * re-initialises the items and rebuilds the notification under the fixed ID. onDestroy cancels
 * that same ID and logs the service's lifetime in seconds, measured from the startTime stored in
 * onCreate.
 */
package com.lanvelia.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.notification.NotificationManager2
import app.util2.Logger
import c.o.liveduration.JsonStatLogger
import c.o.liveduration.StatParam
import com.lanvelia.R

class NotificationService : Service() {

    companion object {
        private const val TAG = "Notification"

        /**
         * This single ID is used both to post with startForeground and to cancel in
         * hideNotification, so each new post replaces the previous notification and the cancel
         * removes it.
         */
        private const val ID = 123

        @JvmStatic
        fun start(context: Context) {
            val i = android.content.Intent(context, NotificationService::class.java)
            // From Android O on, a started service must be started with startForegroundService;
            // the service is then expected to call startForeground, which showNotification does.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(i)
            } else {
                context.startService(i)
            }
            Logger.d(TAG, "启动通知服务")
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, NotificationService::class.java))
            Logger.d(TAG, "停止通知服务")
        }
    }




    /**
     * Wall-clock time of onCreate; onDestroy subtracts it to get the lifetime.
     */
    private var startTime =0L
    override fun onCreate() {
        super.onCreate()
        startTime = System.currentTimeMillis()
        JsonStatLogger.getInstance().logEvent("notification_main_start")
        Logger.d(TAG, "通知服务被创建")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Integer division truncates to whole seconds, e.g. a 95,500 ms lifetime is logged as 95.
        val s = System.currentTimeMillis() - startTime
        JsonStatLogger.getInstance().logParams("notification_live_time", StatParam("notification_live_time",s/1000))
        timer?.cancel()
        timer = null
        // Removes the notification posted under ID, so stopping the service also clears it from
        // the shade.
        hideNotification()
        Logger.d(TAG, "通知服务被销毁")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun hideNotification() {
        val mgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mgr.cancel(ID)
        Logger.d(TAG, "隐藏通知")
    }


    var timer: CountDownTimer? = null
    private fun showNotification() {
        // All content comes from this item; when it is null, nothing is built or posted.
        val item = NotificationManager2.getHighestPriorityItem()
        Logger.d(TAG, "要显示的通知为：${item}")
        if (item != null) {
            Logger.d(TAG, "通知开始构建")
            // The channel ID is the package name, the same string used to create the
            // NotificationChannel below, so the notification lands in that channel. Ongoing with
            // no auto-cancel keeps it from being dismissed, and null sound and vibration with
            // only-alert-once keep each repost silent.
            val builder =NotificationCompat.Builder(this, this.packageName)
                .setPriority(Notification.PRIORITY_LOW)
                .setSmallIcon(R.mipmap.money_sdk_ic_launcher).setCustomContentView(item.createView())
                .setOngoing(true).setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setVibrate(null).setOnlyAlertOnce(true).setSound(null).setAutoCancel(false)
            val mgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels only exist from O on; this runs on every start command and registers the
            // channel under the same ID each time.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    this.getPackageName(),
                    getString(R.string.money_sdk_app_name),
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.setSound(null, null)
                mgr.createNotificationChannel(channel)
                Logger.d(TAG, "设置通知渠道")
            }
            JsonStatLogger.getInstance().logKeyValue("notification_tasktype_show",item.getTitle())
            // Reposting with the same ID replaces the shown notification, so every onStartCommand
            // refreshes the content.
            startForeground(ID, builder.build())
            Logger.d(TAG, "完成通知构建")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // The items are re-initialised before the highest-priority one is picked. START_STICKY
        // lets the system recreate the service after a kill and call this again with a null
        // intent, which is not read here.
        NotificationManager2.initItems()
        showNotification()
        return Service.START_STICKY

    }

}
