/*
 * Formats the current date and time, today's midnight timestamp, durations and compact dates,
 * using the default locale and time zone.
 */
package app.ui.font

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone

/**
 * Description: 日期与时长格式化
 */
object DateUtils {
  fun nowDateTime(): String {
    // The two spaces between date and time are part of the pattern.
    val formatter = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
    return formatter.format(System.currentTimeMillis())
  }

  fun today(): String {
    val formatter = SimpleDateFormat("yyyy-MM-dd")
    return formatter.format(System.currentTimeMillis())
  }

  // 今天零点的时间戳（秒）
  fun todayStartSeconds(): Long {
    val now = System.currentTimeMillis()
    val timeZone = TimeZone.getDefault()
    // This uses rawOffset, so any daylight-saving shift is left out. Example in UTC+8 at 01:00
    // local time: (now + 28,800,000) % 86,400,000 is 3,600,000, and subtracting that lands on
    // local midnight.
    val midnight = now - (now + timeZone.rawOffset) % (1000 * 60 * 60 * 24)
    return midnight / 1000
  }


  @JvmStatic
  fun formatDuration(seconds: Long): String {
    val sb = StringBuilder()
    val formatter = Formatter(sb, Locale.getDefault())
    // Hours are not wrapped: 90061 s gives 25:01:01, and 125 s gives 02:05.
    val secs = (seconds % 60).toInt()
    val minutes = (seconds / 60 % 60).toInt()
    val hours = (seconds / 3600).toInt()

    sb.setLength(0)

    return if (hours > 0) {
      formatter.format("%d:%02d:%02d", hours.toInt(), minutes.toInt(), secs.toInt()).toString()
    } else {
      formatter.format("%02d:%02d", minutes.toInt(), secs.toInt()).toString()
    }
  }

  /**
   * @param todayMillis 1598870555951
   * @return 20200831
   */
  @JvmStatic
  fun formatCompactDate(todayMillis: Long): String {
    val date = Date(todayMillis)
    val formatter = SimpleDateFormat("yyyyMMdd")
    return formatter.format(date)
  }
}
