package com.lanvelia.rain

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.invite.GameCodes
import app.invite.GameEventListener
import app.invite.GameValuePresenter
import app.invite.GameValueViewBase
import app.redpacket.RedPacketUserPool
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.global.basic.BasicActivity
import com.module.gamevaluelibrary.data.GameValueResult
import org.json.JSONObject

/**
 * The red-packet rain: packets fall for [RAIN_SECONDS], each tap collects one, while the pool's
 * users are shown grabbing theirs. At the end the rain's game is finished on the server and the
 * result page opens with the award; leaving early opens it with IsBreak.
 */
@Route(path = "/rainModule/rainModule/RainChatActivity")
class RainChatActivity : BasicActivity() {

    companion object {
        const val RAIN_SECONDS = 10
        /** 10000 coins are 1 元. */
        const val COINS_PER_YUAN = 10000f
    }

    private var presenter: GameEventListener? = null
    private var secondsLeft = RAIN_SECONDS
    var collected = 0
    private var ended = false
    private val handler = Handler(Looper.getMainLooper())

    private val rainListener = object : GameValueViewBase() {
        override fun attach(mPresenter: GameEventListener?) {
            presenter = mPresenter
        }

        override fun onGameValueLoaded(eventId: String?, gameValue: GameValueResult) {
        }

        override fun onLoadSucceeded(eventId: String?, event: GameValueResult) {
            val coins = event.data?.awards?.firstOrNull()?.amount?.toFloat() ?: 0f
            openResult(coins / COINS_PER_YUAN, false)
        }

        override fun onLoadFailed(msg: String?) {
            openResult(0f, false)
        }
    }

    private val tick = object : Runnable {
        override fun run() {
            secondsLeft--
            findViewById<TextView>(R.id.rain_time).text = "$secondsLeft"
            if (secondsLeft <= 0) {
                endRain()
                return
            }
            dropPacket()
            val user = RedPacketUserPool.pickRandomUser()
            if (user.nickname.isNotEmpty()) {
                findViewById<TextView>(R.id.rain_chat_text).text = "${user.nickname} 抢到了红包"
            }
            handler.postDelayed(this, 1000L)
        }
    }

    override fun getLayoutId() = R.layout.activity_rain_chat

    override fun initView() {
        RedPacketUserPool.loadUsers()
        GameValuePresenter(rainListener)
        findViewById<TextView>(R.id.rain_time).text = "$secondsLeft"
        dropPacket()
        handler.postDelayed(tick, 1000L)
    }

    /** Moves the fallen packets a third of the field down, then drops a new one at the top. */
    private fun dropPacket() {
        val field = findViewById<FrameLayout>(R.id.rain_field)
        for (i in 0 until field.childCount) {
            field.getChildAt(i).translationY += field.height / 3f
        }
        val packet = ImageView(this)
        packet.setImageResource(R.drawable.rain_packet)
        packet.translationX = (0..maxOf(0, field.width - 48)).random().toFloat()
        packet.setOnClickListener {
            collected++
            findViewById<TextView>(R.id.rain_count).text = "$collected"
            field.removeView(packet)
        }
        field.addView(packet, FrameLayout.LayoutParams(48, 64))
    }

    private fun endRain() {
        if (ended) return
        ended = true
        handler.removeCallbacks(tick)
        if (collected == 0) {
            openResult(0f, false)
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("eventName", "redEnvelopeRain")
        presenter?.onGameFinish(GameCodes.eventsLhRedEnvelopeRain, jsonObject.toString())
    }

    private fun openResult(awardValue: Float, isBreak: Boolean) {
        startActivity(Intent(this, RainResultActivity::class.java)
            .putExtra("AwardValue", awardValue)
            .putExtra("GameId", GameCodes.eventsLhRedEnvelopeRain)
            .putExtra("IsBreak", isBreak))
        finish()
    }

    override fun handleBack() {
        if (ended) return
        ended = true
        handler.removeCallbacks(tick)
        openResult(0f, true)
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        super.onDestroy()
    }
}
