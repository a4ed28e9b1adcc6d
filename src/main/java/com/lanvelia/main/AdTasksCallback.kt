package com.lanvelia.main

import com.lanvelia.data.AdTask
import common.core.AdStrategyManager

class AdTasksCallback constructor() : AdStrategyManager.AdStrategyListener {

    /**
     * Ad tasks delivered here are discarded; nothing is stored or shown.
     */
    override fun onAdTasksGot(adTasks: ArrayList<AdTask>?) {

    }
}
