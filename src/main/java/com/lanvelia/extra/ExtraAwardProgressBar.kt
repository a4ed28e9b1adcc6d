package com.lanvelia.extra

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The extra-award bar: a track with one node per award tier, 10 progress units from one node to
 * the next, filled up to the progress.
 */
class ExtraAwardProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var nodeSize = 3
    private var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setNodeSize(size: Int) {
        nodeSize = size
        invalidate()
    }

    fun setProgress(value: Float) {
        progress = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        val max = nodeSize * 10f
        paint.color = Color.parseColor("#FFE7B7")
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
        paint.color = Color.parseColor("#FF7A2E")
        val filled = width * progress.coerceIn(0f, max) / max
        canvas.drawRoundRect(0f, 0f, filled, height.toFloat(), radius, radius, paint)
        for (node in 1..nodeSize) {
            val x = width * node / nodeSize.toFloat() - radius
            paint.color = if (progress >= node * 10) Color.parseColor("#D32F2F") else Color.GRAY
            canvas.drawCircle(x, radius, radius, paint)
        }
    }
}
