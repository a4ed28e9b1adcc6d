/*
 * Dialog callback for the step-exchange reward popup that only reports the close and double-reward
 * clicks, each tagged with the same event info value.
 */
package com.module.homelibrary

import core.money.task.AdDialogHelper
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam

class ExchangeRewardCallback : AdDialogHelper.DialogCallback {
    /**
     * Showing the dialog and a video reward log nothing here.
     */
    override fun onShow() {}

    override fun onClose() {
        StatLogger.getInstance().logEventWithParams(
            "弹窗_奖励弹窗_点击关闭",
            "30020",
            StatParam("event_info", "兑换步数")
        )
    }

    override fun onEarnMoreClick() {
        StatLogger.getInstance().logEventWithParams(
            "弹窗_奖励弹窗_点击翻倍入口",
            "30019",
            StatParam("event_info", "兑换步数")
        )
    }

    override fun onVideoReward(type: Int) {}
}
