package com.lanvelia.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.font.DateUtils
import com.lanvelia.R

/**
 * The floating treasure box of the home header: the box, and under it the time left until it
 * opens (or "开宝箱" once it is due).
 */
class BoxFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val timeText = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val box = ImageView(context)
        box.setImageResource(R.drawable.ic_home_box)
        addView(box)
        timeText.setTextColor(Color.parseColor("#5D4037"))
        addView(timeText)
        setBoxProgress(0L)
    }

    /** [progress] is the time left in ms. */
    fun setBoxProgress(progress: Long) {
        timeText.text = if (progress > 0L) DateUtils.formatDuration(progress / 1000) else "开宝箱"
    }
}
