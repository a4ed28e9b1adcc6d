package com.module.gamevaluelibrary.data

/** The high sign-in game's extension. */
class SignInResult {
    var currentDay: Int? = null
    var signToday: Int? = null
}
