/*
 * Counts today's WeChat jumps from a JSON record holding timeStamp and times. The in-memory
 * jumpWxRecord takes priority over the copy stored in LocalPrefs.
 */
package app.config

import app.foreground.prefs.LocalPrefs
import org.json.JSONObject
import java.util.Calendar

object WxJumpCounter {

    // 内存中的跳转记录，非空时优先于本地存储
    var jumpWxRecord: String? = null

    fun getWxJumpTimes(): Int {
        val record = if (!jumpWxRecord.isNullOrEmpty()) {
            jumpWxRecord
        } else {
            LocalPrefs.get().getString("key_jump_wx_four_time", "")
        }
        if (record.isNullOrEmpty()) {
            return 0
        }
        // A non-empty record that is not valid JSON makes the constructor throw.
        val obj = JSONObject(record)
        // A record from another day yields 0. A missing timeStamp reads 0, which is 1970, so it
        // also yields 0.
        return if (isSameDay(obj.optLong("timeStamp"))) obj.optInt("times") else 0
    }

    /**
     * Matches year and day of year in the default Calendar zone, so 23:59 and 00:01 on the next
     * day do not match.
     */
    fun isSameDay(time: Long): Boolean {
        val cDefault = Calendar.getInstance()
        val cOther = Calendar.getInstance()
        cOther.timeInMillis = time
        val dayOfYeaOther = cOther[Calendar.YEAR]
        val dayOfYearOther = cOther[Calendar.DAY_OF_YEAR]
        cDefault.timeInMillis = System.currentTimeMillis()
        val dayOfYearDefault = cDefault[Calendar.YEAR]
        val dayOfYearDefault2 = cDefault[Calendar.DAY_OF_YEAR]
        return dayOfYeaOther == dayOfYearDefault && dayOfYearOther == dayOfYearDefault2
    }
}
