package lib.common

import app.foreground.prefs.LocalPrefs
import app.util2.TimeFormatter

/** The offers' clicks of the day, kept per package: an offer leaves the list once clicked as often as it counts a day. */
object AppUtils {

    @JvmStatic
    fun filterApps(apps: ArrayList<AppBean>?): ArrayList<AppBean>? =
        apps?.filterTo(ArrayList()) { getClickCount(it.packageName) < it.dailyTimes }

    /** Today's clicks; clicks of an earlier day count none. */
    @JvmStatic
    fun getClickCount(packageName: String): Int {
        val time = LocalPrefs.get().getLong("offer_click_time_$packageName", 0)
        return if (TimeFormatter.isSameDay(time)) LocalPrefs.get().getInt("offer_click_count_$packageName", 0) else 0
    }

    @JvmStatic
    fun saveClickCount(packageName: String, time: Long, count: Int) {
        LocalPrefs.get().putLong("offer_click_time_$packageName", time)
        LocalPrefs.get().putInt("offer_click_count_$packageName", count)
    }
}
