package com.module.scratchlibrary

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The scratch card: nine cells in a 3 x 3 grid, each under a cover that a touch on it scratches
 * off. When the last cover is gone, [onAllScratched] runs once.
 */
class NinePalaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val labels = Array(CELLS) { "" }
    private val scratched = BooleanArray(CELLS)
    private val coverPaint = Paint().apply { color = Color.parseColor("#B0B0B0") }
    private val cellPaint = Paint().apply { color = Color.parseColor("#FFF3D6") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E0601A")
        textAlign = Paint.Align.CENTER
        textSize = 16 * resources.displayMetrics.scaledDensity
    }

    var onAllScratched: (() -> Unit)? = null

    /** A new card: each cell shows its label once scratched. */
    fun setCells(cellLabels: List<String>) {
        for (i in 0 until CELLS) {
            labels[i] = cellLabels.getOrElse(i) { "" }
            scratched[i] = false
        }
        invalidate()
    }

    fun scratchedCount(): Int = scratched.count { it }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width == 0 || height == 0) return false
        val column = (event.x * 3 / width).toInt()
        val row = (event.y * 3 / height).toInt()
        if (column in 0..2 && row in 0..2) scratch(row * 3 + column)
        return true
    }

    private fun scratch(index: Int) {
        if (scratched[index]) return
        scratched[index] = true
        invalidate()
        if (scratchedCount() == CELLS) onAllScratched?.invoke()
    }

    override fun onDraw(canvas: Canvas) {
        val cellWidth = width / 3f
        val cellHeight = height / 3f
        val gap = 4 * resources.displayMetrics.density
        for (i in 0 until CELLS) {
            val left = i % 3 * cellWidth
            val top = i / 3 * cellHeight
            canvas.drawRect(left + gap, top + gap, left + cellWidth - gap, top + cellHeight - gap,
                if (scratched[i]) cellPaint else coverPaint)
            if (scratched[i]) {
                canvas.drawText(labels[i], left + cellWidth / 2,
                    top + cellHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
            }
        }
    }

    companion object {
        const val CELLS = 9
    }
}
