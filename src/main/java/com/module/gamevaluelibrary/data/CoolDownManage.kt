/*
 * Computes a per-key cooldown from a level and a current count value, keeping a reference point in
 * LocalPrefs so that later calls measure from it. Each key owns three prefs entries: saved level,
 * saved reference value and a lock flag. All three are cleared together when the level changes.
 * getCountDown reads and rewrites these entries, while lock and unLock touch only the lock flag,
 * and callers share one instance through INSTANCE.
 */
package com.module.gamevaluelibrary.data

import app.util2.Logger as LogUtils
import app.foreground.prefs.LocalPrefs

class CoolDownManage {
    private var TAG: String = "CoolDownManage"
    private val KEY_COOL_DOWN_LEVEL = "key_cool_down_level"
    private val KEY_COOL_DOWN_NEXT_COUNT_DOWN = "key_cool_down_next_count_down"
    private val KEY_COOL_DOWN_LOCK = "key_cool_down_lock"

    /**
     * On the first call for a level, returns the first matching config's cooldown. After that it
     * returns how far nowCountdown is above the saved reference. For example, config 300 with now
     * 1000 returns 300 and saves 700. A later now of 1200 returns 500 and saves 700 again, and now
     * 600 returns 0 and saves 600.
     */
    fun getCountDown(
        key: String,
        currentLevel: Int,
        nowCountdown: Long,
        coolDownConfigs: List<CoolDownConfig>
    ): Long {
        var saveLevel = LocalPrefs.getInstance().getInt(KEY_COOL_DOWN_LEVEL + key, -1)
        // A different level resets all three entries, so the next matching config starts fresh
        // from its own cooldown.
        if (saveLevel != -1 && currentLevel != saveLevel) {
            LocalPrefs.getInstance().remove(KEY_COOL_DOWN_LEVEL + key)
            LocalPrefs.getInstance().remove(KEY_COOL_DOWN_NEXT_COUNT_DOWN + key)
            LocalPrefs.getInstance().remove(KEY_COOL_DOWN_LOCK + key)
        }
        LogUtils.d(TAG, "saveLevel = $saveLevel , currentLevel = $currentLevel ")
        coolDownConfigs.forEach { it ->
            if (currentLevel == it.coolDownLevel) {
                var saveNextCountdown = LocalPrefs.getInstance()
                    .getLong(KEY_COOL_DOWN_NEXT_COUNT_DOWN + key, -1)
                // A missing lock entry reads as false here, so the cooldown is computed. Only a
                // stored true skips it and yields 0, and this class never writes true.
                val videoFinish = LocalPrefs.getInstance().getBoolean(KEY_COOL_DOWN_LOCK + key, false)
                LogUtils.d(
                    TAG,
                    "saveLevel = $saveLevel , currentLevel = $currentLevel ,saveNextCountdown = ${saveNextCountdown} ," +
                            "nextCountdown =$nowCountdown,videoFinish =$videoFinish"
                )
                var realCountDown: Long = 0
                if (!videoFinish) {
                    realCountDown = if (saveNextCountdown <= -1) {
                        it.coolDownCountDown!!
                    } else {
                        val realCountDown =
                            if (nowCountdown > saveNextCountdown) nowCountdown - saveNextCountdown else 0
                        if (realCountDown < 0){
                            0
                        }else {
                            realCountDown
                        }
                    }
                }


                // Skipped only when a config's cooldown is negative. Otherwise the level and the
                // reference, clamped at 0, are saved.
                if (realCountDown >= 0) {
                    val nextCountdown = nowCountdown - realCountDown
                    LogUtils.d(TAG, "save   , saveNextCountdown = $nextCountdown ")
                    LocalPrefs.getInstance().putInt(KEY_COOL_DOWN_LEVEL + key, currentLevel)
                    LocalPrefs.getInstance()
                        .putLong(KEY_COOL_DOWN_NEXT_COUNT_DOWN + key, if (nextCountdown < 0) 0 else nextCountdown)
                }
                return realCountDown
            }
        }
        // When no config matches currentLevel, returns 0 and writes nothing, although a level
        // change above may already have cleared the entries.
        return 0
    }

    fun lock(key: String): Boolean {
        // Defaults to true, unlike the false default read in getCountDown. A key therefore counts
        // as locked until unLock runs, or again after a level change removes the entry.
        val lock = LocalPrefs.getInstance().getBoolean(KEY_COOL_DOWN_LOCK + key, true)
        return lock
    }

    fun unLock(key: String) {
        LocalPrefs.getInstance().putBoolean(KEY_COOL_DOWN_LOCK + key, false)
    }

    companion object {
        val INSTANCE: CoolDownManage by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CoolDownManage() }
    }
}
