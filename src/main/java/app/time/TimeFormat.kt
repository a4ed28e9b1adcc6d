/*
 * Formats a second count as zero-padded hh:mm:ss, so 3725 gives 01:02:05; hours above 99 keep all
 * digits.
 */
package app.time

fun formatDuration(totalSeconds: Int): String {
    val ss = totalSeconds % 60
    val mm = totalSeconds / 60 % 60
    val hh = totalSeconds / 3600
    val duration = (if (hh < 10) "0" else "") + hh + ":" +
            (if (mm < 10) "0" else "") + mm + ":" +
            (if (ss >= 10) "" else "0") + ss
    return duration
}
