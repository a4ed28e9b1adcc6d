/*
 * Throttles and caps ad traffic using timestamps and counters kept in shared preferences. Request
 * methods store the current time under a per-unit or per-third-party key, and the throttle checks
 * compare that time with a window given in seconds. Show tracking bumps counters that
 * checkShowLimit compares with a limit, clearing them when the stored show time is not today.
 * rollPercent adds a random gate. Unit keys and third-party keys use separate prefixes, so the two
 * are tracked independently.
 */
package ads.sdk;

import android.content.Context;

import app.util.DateUtils;
import app.util.LogUtils;
import app.util.PrefsUtils;

public class AdFrequency {
    /**
     * Puts type before id, e.g. adUnitKey("u1", "show_Times") gives "adUnit_show_Times_u1";
     * thirdKey uses the same layout with the prefix "third".
     */
    public static String adUnitKey(String id, String type) {
        return String.format("adUnit_%s_%s", type, id);
    }

    public static void markRequest(Context context, String unitId) {
        PrefsUtils.putPref(context, adUnitKey(unitId, "request_Interval"), System.currentTimeMillis());
    }

    public static String thirdKey(String id, String type) {
        return String.format("third_%s_%s", type, id);
    }


    /**
     * Updates the unit and third-party counters and timestamps together. The daily reset happens
     * only in checkShowLimit, so the count covers today alone only if a check ran after the day
     * changed and before this increment.
     */
    public static void recordShow(Context context, String unitId, String thirdId) {
        String showTimesKey = adUnitKey(unitId, "show_Times");
        Integer zero = 0;
        int unitShows = (Integer) PrefsUtils.getPref(context, showTimesKey, zero);
        int thirdShows = (Integer) PrefsUtils.getPref(context, thirdKey(thirdId, "show_Times"), zero);
        PrefsUtils.putPref(context, adUnitKey(unitId, "show_time_millis"), System.currentTimeMillis());
        PrefsUtils.putPref(context, thirdKey(thirdId, "show_time_millis"), System.currentTimeMillis());
        PrefsUtils.putPref(context, adUnitKey(unitId, "show_Times"), unitShows + 1);
        PrefsUtils.putPref(context, thirdKey(thirdId, "show_Times"), thirdShows + 1);
    }

    /**
     * 按百分比随机判断是否命中，0 表示总是命中
     */
    public static boolean rollPercent(int percent) {
        LogUtils.logInfo(String.valueOf(percent));
        if (percent == 0) {
            return true;
        } else {
            // Gives an integer from 1 to 100, so percent 30 hits on 30 of the 100 values, 100 or
            // more always hits, and a negative percent never does.
            int roll = (int) (Math.random() * (double) 100) + 1;
            LogUtils.logInfo(String.valueOf(roll));
            return roll <= percent;
        }
    }

    /**
     * 是否显示超过了次数
     */
    public static boolean checkShowLimit(Context context, int limit, String timeKey, String countKey) {
        // A limit of zero or less means no cap.
        if (limit <= 0) {
            return false;
        } else {
            try {
                // With no stored show time, the default 0 falls on another day, so the count is
                // cleared and the result is not limited. A stored value of an unexpected type
                // lands in the catch and is also reported as not limited.
                if (!DateUtils.isSameDay(System.currentTimeMillis(), (Long) PrefsUtils.getPref(context, timeKey, 0L))) {
                    PrefsUtils.removePref(context, countKey);
                    return false;
                } else {
                    // Example: with limit 3 and 2 shows today the result is false; after the third
                    // show it is true.
                    return (Integer) PrefsUtils.getPref(context, countKey, 0) >= limit;
                }
            } catch (Exception e) {
                LogUtils.logError(e);
                return false;
            }
        }
    }

    public static boolean isThirdRequestThrottled(Context context, String thirdId, int seconds) {
        if (seconds <= 0) {
            return false;
        } else {
            long lastRequest = (Long) PrefsUtils.getPref(context, thirdKey(thirdId, "request_Interval"), 0L);
            long elapsed = System.currentTimeMillis() - lastRequest;
            // With no stored request, the default 0 makes elapsed the whole epoch time, far
            // outside any window. Example: seconds 30 and a request 10 s ago give 10000 <= 30000,
            // so the request is throttled. An elapsed time of 0 or less, such as after the clock
            // moved back, is not throttled.
            return elapsed > 0L && elapsed <= (long) (seconds * 1000);
        }
    }


    public static boolean isThirdShowLimited(Context context, String thirdId, int limit) {
        return limit > 0 ? checkShowLimit(context, limit, thirdKey(thirdId, "show_time_millis"), thirdKey(thirdId, "show_Times")) : false;
    }


    public static boolean isRequestThrottled(Context context, String unitId, int seconds) {
        if (seconds <= 0) {
            return false;
        } else {
            long lastRequest = (Long) PrefsUtils.getPref(context, adUnitKey(unitId, "request_Interval"), 0L);
            long elapsed = System.currentTimeMillis() - lastRequest;
            // Same window rule as the third-party check, but keyed per unit.
            return elapsed > 0L && elapsed <= (long) (seconds * 1000);
        }
    }

    public static boolean isAdShowLimited(Context context, String unitId, int limit) {
        return limit > 0 ? checkShowLimit(context, limit, adUnitKey(unitId, "show_time_millis"), adUnitKey(unitId, "show_Times")) : false;
    }

    public static void markThirdRequest(Context context, String thirdId) {
        PrefsUtils.putPref(context, thirdKey(thirdId, "request_Interval"), System.currentTimeMillis());
    }



}
