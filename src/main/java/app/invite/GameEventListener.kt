/*
 * Declares the actions a game view triggers (start, finish, reward video and stat report), each
 * keyed by a game code. GameValuePresenter implements them.
 */
package app.invite

import app.base.mvp.BaseView

interface GameEventListener : BaseView {
    /**
     * 激励视频
     */
    fun fetchRewardVideo(gameCode: String)

    /**
     * 游戏结束，结果回调 onLoadSucceeded / onLoadFailed
     */
    fun onGameFinish(gameCode: String, extensions: String? = null)

    /**
     * 游戏开始，结果回调 onGameValueLoaded / onTaskFailed
     */
    fun onGameStart(gameCode: String, extensions: String? = null)

    /**
     * 上报视频/插屏统计
     */
    fun reportStat(gameCode: String, statType: Int, adType: String?)
}
