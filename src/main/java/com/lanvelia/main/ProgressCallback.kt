/*
 * A box countdown listener that ignores every remaining-seconds update.
 */
package com.lanvelia.main

import common.core.BoxCountDownManager

class ProgressCallback constructor(): BoxCountDownManager.BoxUpdateListener {

    override fun onProgressUpdate(secondsLeft: Long) {
    }

}
