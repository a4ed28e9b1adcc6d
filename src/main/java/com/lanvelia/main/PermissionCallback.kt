package com.lanvelia.main

import android.content.pm.PackageManager
import com.lanvelia.data.Task
import com.lanvelia.global.util.PermissionUtil
import com.lanvelia.turntable.TurntableActivity
import common.core.AdStrategyManager

/**
 * Starts the turntable only if every permission was granted; any denied result ends the callback
 * without starting it.
 */
class PermissionCallback constructor(private val task : Task, private val fragment : MoneyFragment): PermissionUtil.OnRequestPermissionsResultCallback {

    override fun onRequestPermissionsResult(permissions: Array<String>?, grantResults: IntArray?) {

        // An empty result array means the request did not complete, so the turntable does not
        // start. A null array counts as granted, as in MoneyFragment's own callbacks.
        if (grantResults != null && grantResults.isEmpty()) {
            return
        }
        grantResults?.indices?.mapNotNull { grantResults?.getOrNull(it) }?.forEach {

            if (it != PackageManager.PERMISSION_GRANTED) {
                return
            }
        }
        TurntableActivity.start(this.fragment.availableActivity, this.task, AdStrategyManager.instance.forActivity(this.fragment.availableActivity).getAdIds()?.get("wheel_ads"),
                AdStrategyManager.instance.forActivity(this.fragment.availableActivity).getAdInfos()?.get(295),
                "turnTable",
                AdStrategyManager.instance.forActivity(this.fragment.availableActivity).getAdIds()?.get("double_ads"))
    }
}
