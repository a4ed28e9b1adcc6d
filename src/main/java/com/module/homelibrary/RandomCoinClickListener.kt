/*
 * Click handler for the random-coin entry on the home screen. It requires an activity and a
 * logged-in user, plays the coin animation, and logs the click with a per-day click counter kept
 * in local prefs. It then stops if the step maximum is reached; otherwise it marks the coin as
 * loading and either shows a reward video or finishes the random award directly, reporting through
 * the fragment's game event listener.
 */
package com.module.homelibrary

import android.view.View
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.money.feature.RewardAdHelper
import app.config.StateListener
import app.foreground.prefs.LocalPrefs
import app.util2.TimeFormatter
import app.core.user.UserPrefs
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import app.invite.GameCodes
import app.router.RouteManager
import com.lanvelia.data.GoldStatusData
import org.json.JSONObject

class RandomCoinClickListener(private val fragment: HomeStepFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With no activity attached, the click does nothing at all: no animation, no stats and no
        // counter update.
        val activity = fragment.getActivity() ?: return
        // Users who are not logged in are sent to the login route and nothing else runs.
        if (!UserPrefs.isAvailable) {
            RouteManager.navigate("/wechatModule/wechatModule/WeChatLoginActivity")
            return
        }
        playRandomCoinAnimation(fragment, view)
        StatLogger.getInstance().logEvent(
            "任务入口_主界面_点击",
            "30074"
        )
        val dateStr = TimeFormatter.formatDate(System.currentTimeMillis())
        // The key changes with the formatted date, so the count restarts each day.
        val countKey = dateStr + "_randomCoin"
        // The default is 1, so the first click of a day logs 1 and stores 2, and the second click
        // logs 2.
        val currentCount = LocalPrefs.getInstance().getInt(countKey, 1)
        StatLogger.getInstance().logEventWithParams(
            "随机金币_主界面列表入口_点击",
            "30076",
            StatParam("event_info", currentCount)
        )
        // The counter is written before the max-step check, so clicks that stop at the step
        // maximum are still counted.
        LocalPrefs.getInstance().putInt(countKey, currentCount + 1)
        if (isMaxStepCount(fragment)) {
            return
        }
        // Loading is switched on before either reward path starts.
        setRandomCoinLoading(fragment, true)
        val adsControl = getAdsControl(fragment)
        // video equal to 1 selects the video dialog; any other value or no ads control
        // rewards directly.
        val useVideo = adsControl?.video == 1
        if (useVideo) {
            // Only the first of onStart or onStop reports; this flag blocks the second, so a start
            // followed by a stop reports status 1 once and never 0.
            var isReportReward = true
            val rewardDialogData = GoldStatusData()
            rewardDialogData.before = AdPlacementKeys.resolveKey(AdScene.SUIJI, AdStrategy.TANKUANGQIAN)
            RewardAdHelper.showRewardVideo(activity, rewardDialogData, object : StateListener {
                override fun onStart() {
                    if (!isReportReward) {
                        return
                    }
                    isReportReward = false
                    getGameEventListener(fragment)?.reportStat(GameCodes.instance.randomAward, 1, "rvideo")
                }

                override fun onStop() {
                    if (!isReportReward) {
                        return
                    }
                    isReportReward = false
                    getGameEventListener(fragment)?.reportStat(GameCodes.instance.randomAward, 0, "rvideo")
                }
            })
        } else {
            val reportData = JSONObject()
            val randomCoin = getRandomCoinView(fragment)
            // The coin view's tag must have a string form that parses as an integer; for example,
            // a tag of 3 sends rewardId 3.
            reportData.put("rewardId", randomCoin?.tag.toString().toInt())
            getGameEventListener(fragment)?.onGameFinish(GameCodes.instance.randomAward, reportData.toString())
        }
    }
}
