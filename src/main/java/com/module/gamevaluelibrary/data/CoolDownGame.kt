package com.module.gamevaluelibrary.data

/**
 * A game with levels and a cool-down: the server sends its switch, level cap and cool-down table;
 * config() works out the countdown and lock that the cover shows, kept per game in CoolDownManage.
 */
open class CoolDownGame(val key: String) {
    var switchOn: Boolean? = null
    var maxLevel: Int? = null
    var coolDownConfigs: List<CoolDownConfig>? = null
    var countDown: Long? = null
    var lock: Boolean? = null

    fun config(currentLevel: Int?, nextCountdown: Long?, totalLevel: Int?) {
        if (currentLevel == null || nextCountdown == null) return
        countDown = CoolDownManage.INSTANCE.getCountDown(key, currentLevel, nextCountdown, coolDownConfigs ?: emptyList())
        lock = CoolDownManage.INSTANCE.lock(key)
    }

    fun setCountDown(seconds: Long) {
        countDown = seconds
    }

    fun unLock() {
        CoolDownManage.INSTANCE.unLock(key)
        lock = false
    }
}

class CoolDownConfig {
    var coolDownLevel: Int? = null
    var coolDownCountDown: Long? = null
}
