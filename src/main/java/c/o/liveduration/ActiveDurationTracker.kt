/*
 * Keeps a running active-time total in preferences. Every minute, a main-thread handler message
 * adds 60000 ms to it. Every fifth message uploads the total with the recorded start time, then
 * resets both. start uploads any total left from an earlier run before scheduling the first
 * message.
 */
package c.o.liveduration

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.foreground.prefs.LocalPrefs
import app.util2.Logger

object ActiveDurationTracker {

    var tickCount = 1

    //活跃时间统计埋点（每隔一分钟记录一次，每5次上传一次）
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg ?: return
            if (msg.what == 624) {
                val duration =
                    LocalPrefs.getInstance().getLong("LiveStatLastLiveTime", 0) + 60 * 1000L
                // tickCount starts at 1, so uploads happen on the 5th, 10th and later messages;
                // the 5th uploads 300000 ms when the stored total was 240000.
                if ((tickCount % 5) == 0) {//上传
                    uploadDuration(duration)
                } else {//仅更新duration（存sp里）
                    LocalPrefs.getInstance().putLong("LiveStatLastLiveTime", duration)
                    Logger.info("KeepLive", "记录活跃时长：$duration")
                }
                tickCount++
                sendEmptyMessageDelayed(624, 60 * 1000L)
            }
        }
    }

    /**
     * 上传活跃时长的统计
     */
    private fun uploadDuration(duration: Long) {
        // Falls back to the current time when no start time was stored.
        val startTime =
            LocalPrefs.getInstance().getLong("LiveStatLastTickTime", System.currentTimeMillis())
        //埋点统计
        StatLogger.getInstance().logEventWithParams(
            "app_active_duration",
            "30182",
            StatParam("app_active_duration", duration),
            StatParam("app_active_start_time", startTime),
            StatParam("user_active_switch", 1)
        )

        Logger.info("KeepLive", "上传活跃时长：" + duration + " - 起始时间 : " + startTime)

        LocalPrefs.getInstance()
            .putLong("LiveStatLastTickTime", System.currentTimeMillis())
        LocalPrefs.getInstance().putLong("LiveStatLastLiveTime", 0)
    }

    fun start() {
        //取出上次统计的值，并开始计时
        val lastDurationTime = LocalPrefs.getInstance().getLong("LiveStatLastLiveTime", 0)
        // A stored zero means nothing is pending, so only the start time is recorded.
        if (lastDurationTime == 0L) {
            LocalPrefs.getInstance()
                .putLong("LiveStatLastTickTime", System.currentTimeMillis())
        } else {
            uploadDuration(lastDurationTime)
        }
        //开启循环
        handler.sendEmptyMessageDelayed(624, 60 * 1000L)
    }
}
