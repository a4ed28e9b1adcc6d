package com.lanvelia.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A progress ring: a grey track and a coloured arc from the top, clockwise, for progress / max.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0
    private var max = 100
    private val stroke = 4 * resources.displayMetrics.density
    private val trackPaint = ringPaint(Color.parseColor("#DDDDDD"))
    private val progressPaint = ringPaint(Color.parseColor("#FF7A2E"))
    private val oval = RectF()

    private fun ringPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeWidth = stroke
    }

    fun setProgress(progress: Int, max: Int) {
        this.progress = progress
        this.max = max
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        if (max > 0) {
            canvas.drawArc(oval, -90f, 360f * progress.coerceIn(0, max) / max, false, progressPaint)
        }
    }
}
