package app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.config.PearlBoxManager
import app.ui.font.FontSpanHelper
import app.value.callback.AdCloseCallback
import app.value.callback.ResultListener
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import com.lanvelia.R

class BoxDialog(context: Context) : Dialog(context, R.style.activity_dialog_style) {

    private var countdownMs: Long? = null
    private var videoLoading: Boolean = false

    private val adListener = object : PearlBoxManager.TickListener {
        override fun onTick(tick: Long) {
            setCountdown(tick)
        }
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_box_float, null, false)
        setContentView(view)

        // 设置全屏宽度
        setCanceledOnTouchOutside(false)
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // 关闭
        view.findViewById<ImageView>(R.id.iv_box_close).setOnClickListener {
            StatLogger.getInstance().logEventWithParams("宝箱弹窗_点击关闭", "", StatParam("status", if (countdownMs?.let { it > 0 } == true) 1 else 0))
            this@BoxDialog.dismiss()
        }

        // tip
        view.findViewById<TextView>(R.id.tv_box_tip).let {
            it.text = FontSpanHelper.buildSpan(
                context,
                Color.parseColor("#FFDF3C"),
                "限时宝箱：最高可领10000金币",
                "10000"
            )
        }
    }

    // Runs within dismiss() itself, so a show() that dismisses first adds the tick listener after
    // this removal, and a dismiss listener set by the caller does not replace it.
    override fun onStop() {
        super.onStop()
        PearlBoxManager.removeListener(adListener)
    }

    override fun show() {
        if (isShowing) {
            dismiss()
        }
        PearlBoxManager.addListener(adListener)
        super.show()
        StatLogger.getInstance().logEventWithParams("宝箱弹窗_展示", "", StatParam("status", if (countdownMs?.let { it > 0 } == true) 1 else 0))
    }

    fun updateCountdown(tick: Long) {
        setCountdown(tick)
    }

    fun setVideoClickListener(listener: ResultListener<AdCloseCallback>) {
        findViewById<Button>(R.id.btn_box_video).setOnClickListener {
            if (videoLoading) {
                return@setOnClickListener
            }
            videoLoading = true
            if (countdownMs?.let { it <= 0 } == true) {
                StatLogger.getInstance().logEvent("宝箱弹窗_点击按钮", "")
            }
            listener.onResult(object : AdCloseCallback {
                override fun close() {
                    videoLoading = false
                }
            })
        }
    }

    fun setCountdown(tick: Long) {
        countdownMs = tick
        if (tick > 0L) {
            if (PearlBoxManager.isExpired()) {
                updateButton(ButtonState.LIMIT)
            } else {
                updateButton(ButtonState.COUNTDOWN, PearlBoxManager.formatTime((tick / 1000).toInt()))
            }
        } else {
            updateButton(ButtonState.CANGET)
        }
    }

    private fun updateButton(state: ButtonState, content: String? = null) {
        when (state) {
            ButtonState.LIMIT -> {
                findViewById<Button>(R.id.btn_box_video).text = "已达今日次数上限"
                findViewById<Button>(R.id.btn_box_video).isEnabled = false
            }
            ButtonState.COUNTDOWN -> {
                content?.let {
                    findViewById<Button>(R.id.btn_box_video).text = it
                    findViewById<Button>(R.id.btn_box_video).isEnabled = false
                }
            }
            ButtonState.CANGET -> {
                findViewById<Button>(R.id.btn_box_video).text = "观看视频领取奖励"
                findViewById<Button>(R.id.btn_box_video).isEnabled = true
            }
        }
    }
}
