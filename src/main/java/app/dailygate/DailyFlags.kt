package app.dailygate

import app.foreground.prefs.LocalPrefs
import app.ui.font.DateUtils

/**
 * Values that hold for today only: each key is stored under today's date, so a new day reads
 * the default again.
 */
object DailyFlags {

    private fun todayKey(key: String) = "daily_" + DateUtils.today() + "_" + key

    @JvmStatic
    fun getDailyBoolean(key: String, defValue: Boolean): Boolean =
        LocalPrefs.get().getBoolean(todayKey(key), defValue)

    @JvmStatic
    fun getDailyInt(key: String, defValue: Int): Int = LocalPrefs.get().getInt(todayKey(key), defValue)

    @JvmStatic
    fun setDailyInt(key: String, value: Int) = LocalPrefs.get().putInt(todayKey(key), value)

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = getDailyInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) = setDailyInt(key, value)
}
