package com.lanvelia.main

import com.lanvelia.data.AdTask

import sdk.core.AdStrategyManager

import java.util.ArrayList

/**
 * Registered when the reward dialog has no native id; the ad tasks it receives are not used.
 */
class AdTasksCallback : AdStrategyManager.AdStrategyListener {
    override fun onAdTasks(adTasks: ArrayList<AdTask>?) {

    }
}
