package com.lanvelia.global.util.http

import app.core.user.UserPrefs

/** The signed-in user's token and user key, as the visitor login stored them in UserPrefs. */
object TokenManager {
    fun getToken(): String = UserPrefs.getToken()

    @JvmStatic
    fun getUk(): String = UserPrefs.getUk()
}
