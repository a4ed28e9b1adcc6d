package com.module.gamevaluelibrary.data

/** The red-packet rain's schedule, as the text shown on its result page. */
class RainConfig {
    var timeConfig: String? = null
}
