package core.money.rain

import android.app.Application
import app.invite.GameCodes
import app.invite.GameEventListener
import app.invite.GameValuePresenter
import app.invite.GameValueView
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.RainConfig
import org.greenrobot.eventbus.EventBus

/**
 * The red-packet rain's schedule: the start answer of the rain's game carries it in
 * extensions.gameRedEnvelopeRain. Each load that brings one keeps it with the time it came and
 * posts a [RainConfigEvent].
 */
object RainManager {
    private var config: RainConfig? = null
    private var configTime: Long = 0L

    fun getConfig(): RainConfig? = config

    /** When the kept config arrived, in ms; its countdown counts from then. */
    fun getConfigTime(): Long = configTime

    fun loadConfig(application: Application) {
        GameValuePresenter(object : GameValueView {
            override fun attach(listener: GameEventListener?) {
                listener?.onGameStart(GameCodes.getRedEnvelopeRain())
            }

            override fun onGameValueLoaded(gameCode: String?, result: GameValueResult) {
                val loaded = result.data?.extensions?.gameRedEnvelopeRain ?: return
                config = loaded
                configTime = System.currentTimeMillis()
                EventBus.getDefault().post(RainConfigEvent())
            }

            override fun validateGameCode(gameCode: String) {}
            override fun onLoadFailed(msg: String?) {}
            override fun onLoadSucceeded(gameCode: String?, result: GameValueResult) {}
            override fun onActionFailed(msg: String?) {}
            override fun onActionSucceeded(gameCode: String, result: GameValueResult) {}
            override fun onStatFailed(msg: String?) {}
            override fun onTaskFailed(msg: String?) {}
        })
    }
}
