package com.lanvelia.global.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view clipped to rounded corners.
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val radii = FloatArray(8)
    private val path = Path()

    /** Corner radii in px: top-left, top-right, bottom-right, bottom-left. */
    fun setCornerRadius(topLeft: Number, topRight: Number, bottomRight: Number, bottomLeft: Number) {
        listOf(topLeft, topRight, bottomRight, bottomLeft).forEachIndexed { i, r ->
            radii[2 * i] = r.toFloat()
            radii[2 * i + 1] = r.toFloat()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
