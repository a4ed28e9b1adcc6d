/*
 * Receives the presenter and the outcome of each game request. Start maps to onGameValueLoaded or
 * onTaskFailed, and finish to onLoadSucceeded or onLoadFailed. Reward video maps to
 * onActionSucceeded or onActionFailed, and stat reports to validateGameCode or onStatFailed.
 */
package app.invite

import app.base.mvp.BaseMvpView
import com.module.gamevaluelibrary.data.GameValueResult
import org.json.JSONException

interface GameValueView : BaseMvpView {
    fun attach(listener: GameEventListener?)

    @Throws(JSONException::class)
    fun validateGameCode(gameCode: String)

    /**
     * 这是游戏开始接口
     */
    @Throws(JSONException::class)
    fun onGameValueLoaded(gameCode: String?, result: GameValueResult)

    /**
     * 这是游戏结束接口
     */
    fun onLoadFailed(msg: String?)

    /**
     * 这是游戏结束接口
     */
    fun onLoadSucceeded(gameCode: String?, result: GameValueResult)

    /**
     * 这是视频双倍接口
     */
    fun onActionFailed(msg: String?)

    /**
     * 这是视频双倍接口
     */
    fun onActionSucceeded(gameCode: String, result: GameValueResult)


    /**
     * 上报失败
     */
    fun onStatFailed(msg: String?)

    /**
     * 这里是游戏开始的错误接口
     */
    fun onTaskFailed(msg: String?)
}
