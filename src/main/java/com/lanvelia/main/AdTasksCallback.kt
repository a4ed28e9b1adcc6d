/*
 * Implements the ad strategy listener, but both callbacks are empty, so any delivered ad task
 * lists are ignored.
 */
package com.lanvelia.main

import com.lanvelia.data.AdTask
import common.core.AdStrategyManager

class AdTasksCallback constructor() : AdStrategyManager.AdStrategyListener {

    override fun onAdTasksGot(adTasks: ArrayList<AdTask>?) {

    }

    override fun onAdTasks(adTasks: ArrayList<AdTask>?) {

    }
}
