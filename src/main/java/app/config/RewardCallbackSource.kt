/*
 * Holds a settable global that the double reward flow asks to report results.
 */
package app.config

// 双倍奖励结果上报的全局入口
interface RewardCallbackSource {
    fun reportResult(listener: DoubleRewardHelper.DoubleRewardResultListener)

    companion object {
        var callbackSource: RewardCallbackSource? = null
    }
}
