/*
 * Formats durations and clock values given in seconds, and timestamps given in milliseconds, into
 * strings. It also tests whether a timestamp falls on the current day. The units count seconds, so
 * dayUnit is 86400.
 */
package app.util2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {
    /** 一秒钟  */
    val secondUnit = 1

    /** 一分钟  */
    val minuteUnit = 60 * secondUnit

    /** 一小时  */
    val hourUnit = 60 * minuteUnit

    /** 一天  */
    val dayUnit = 24 * hourUnit

    /**
     * 将时间段转成字符串
     *
     * @param duration 时间段长度
     * @return String 不足一天显示倒计时，超过则显示天数
     */
    fun formatDuration(duration: Long): String {
        // duration is in seconds. 90061 splits into 1 day, 1 hour, 1 minute and 1 second and
        // prints 1天01:01:01. Under one hour only mm:ss is shown.
        val day = duration / (dayUnit)
        val hour = (duration - day * dayUnit) / hourUnit

        val minute = (duration - day * dayUnit - hour * hourUnit) / minuteUnit

        val second = (duration - day * dayUnit - hour * hourUnit - minute *
                minuteUnit) / secondUnit

        var str: String
        // hh holds either a padded String or the raw Long. The %s formats below print either one.
        val hh = if (hour < 10) "0$hour" else hour
        val mm = if (minute < 10) "0$minute" else minute
        val ss = if (second < 10) "0$second" else second

        if (day > 0) {
            str = String.format("%s天%s:%s:%s", day, hh, mm, ss)
        } else if (hour > 0) {
            str = String.format("%s:%s:%s", hh, mm, ss)
        } else {
            str = String.format("%s:%s", mm, ss)
        }
        return str
    }

    /**
     * 时间戳转成时间格式HH:mm
     *
     * @param time 时间戳
     * @return String HH:mm
     */
    fun formatTime(time: Long): String {

        val sdf = SimpleDateFormat("HH:mm", Locale.CHINA)
        // The zone is fixed at UTC+8, whatever the device's zone is.
        sdf.timeZone = TimeZone.getTimeZone("GMT+08:00")
        return sdf.format(Date(time))
    }

    fun formatDate(date: Long): String {
        // Uses the device's default locale and time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(Date(date))
    }

    fun isSameDay(time: Long): Boolean {
        // Compares year and day of year in the device's default time zone.
        var cal = Calendar.getInstance()
        cal.timeInMillis = time
        val year = cal.get(Calendar.YEAR)
        val day = cal.get(Calendar.DAY_OF_YEAR)

        cal.timeInMillis = System.currentTimeMillis()
        val curYear = cal.get(Calendar.YEAR)
        val curDay = cal.get(Calendar.DAY_OF_YEAR)

        return year == curYear && day == curDay
    }

    /**
     * 格式化时钟显示：支持 HH:MM:SS，或 MM:SS
     */
    fun formatClock(totalSeconds: Long): String {
        // 3725 gives 01:02:05, and 125 gives 02:05.
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            "${padTwoDigits(hours)}:${padTwoDigits(minutes)}:${padTwoDigits(seconds)}"
        } else {
            "${padTwoDigits(minutes)}:${padTwoDigits(seconds)}"
        }
    }

    fun padTwoDigits(value: Long): String {
        // Only values from 0 to 9 get a leading zero. Negative and larger values print unchanged.
        return if (value in 0..9) "0$value" else "$value"
    }
}
