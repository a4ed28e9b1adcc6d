package com.module.gamevaluelibrary.data

/** The red-packet rain's schedule, as the text shown on its result page. */
class RainConfig {
    var timeConfig: String? = null
    /** Seconds from the config's arrival until the next rain starts. */
    var countdown: Long = 0
    /** The next rain's time; without it the home tab shows no rain entry. */
    var redEnvelopeTime: String? = null
}
