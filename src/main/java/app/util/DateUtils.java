/*
 * Tells whether two timestamps fall on the same local calendar day, using the default time zone's
 * offset at each instant.
 */
package app.util;

import java.util.TimeZone;

/**
 * 日期计算帮助类
 */
public class DateUtils {

    public static boolean isSameDay(long time1, long time2) {
        long timeDiff = time1 - time2;
        return timeDiff < 86400000L && timeDiff > -86400000L
                && toEpochDay(time1) == toEpochDay(time2);
    }

    public static long toEpochDay(long timeMillis) {
        long zoneOffsetMillis = TimeZone.getDefault().getOffset(timeMillis);
        long localMillis = timeMillis + zoneOffsetMillis;
        // Shifting by the zone offset first puts the day boundary at local midnight; at UTC+8,
        // time 0 becomes 28800000 ms and divides to day 0.
        return localMillis / 86400000L;
    }
}
