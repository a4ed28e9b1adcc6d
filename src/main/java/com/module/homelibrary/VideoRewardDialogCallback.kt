/*
 * Handles opening a treasure box that is ready to open. The open is logged with the current step
 * count, and then a reward video is shown with the box scene's pre-popup placement key. Either
 * video state closes the box dialog through the given callback and reports the open-box stat, with
 * status 1 on start and 0 on stop.
 */
package com.module.homelibrary

import androidx.fragment.app.FragmentActivity
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.config.PearlBoxManager
import app.money.feature.RewardAdHelper
import app.config.StateListener
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import app.value.callback.AdCloseCallback
import app.invite.GameCodes
import com.lanvelia.data.GoldStatusData

class VideoRewardDialogCallback(
    private val activity: FragmentActivity,
    private val fragment: HomeStepFragment
) : PearlBoxManager.OpenCallback {
    override fun onOpen(eventCallback: AdCloseCallback) {
        StatLogger.getInstance().logEventWithParams(
            "宝箱_可打开的宝箱_点击打开",
            "30045",
            StatParam("event_info", getCurrentStep(fragment).toString())
        )
        val goldStatusData = GoldStatusData()
        goldStatusData.before = AdPlacementKeys.resolveKey(AdScene.BAOXIANG, AdStrategy.TANKUANGQIAN)
        // Unlike the random-coin handler, there is no once-only guard, so if both onStart and
        // onStop fire, the dialog close and the stat report run twice.
        RewardAdHelper.showRewardVideo(activity, goldStatusData, object : StateListener {
            override fun onStart() {
                eventCallback.close()
                // When the fragment has no game event listener, the dialog still closes but no
                // stat is reported.
                getGameEventListener(fragment)?.reportStat(GameCodes.instance.openbox, 1, "rvideo")
            }

            override fun onStop() {
                eventCallback.close()
                getGameEventListener(fragment)?.reportStat(GameCodes.instance.openbox, 0, "rvideo")
            }
        })
    }
}
