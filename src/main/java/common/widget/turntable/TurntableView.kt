package common.widget.turntable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.module.gamevaluelibrary.data.AwardData

/**
 * The wheel that TurntableRelativeLayout turns: one sector per award, clockwise from the top,
 * each with its title (or amount). Its side is 274/360 of the screen width.
 */
class TurntableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val parts = ArrayList<AwardData>()
    private val sectorColors = intArrayOf(Color.parseColor("#FFE7B7"), Color.parseColor("#FF9F5A"))
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#B14619")
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    fun setParts(awards: List<AwardData>) {
        parts.clear()
        parts.addAll(awards)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val side = resources.displayMetrics.widthPixels * 274 / 360
        setMeasuredDimension(side, side)
    }

    override fun onDraw(canvas: Canvas) {
        val side = Math.min(width, height).toFloat()
        val oval = RectF(0f, 0f, side, side)
        paint.color = Color.parseColor("#E0601A")
        canvas.drawOval(oval, paint)
        if (parts.isEmpty()) return
        val sweep = 360f / parts.size
        textPaint.textSize = side / 16
        oval.inset(side / 30, side / 30)
        parts.forEachIndexed { index, award ->
            paint.color = sectorColors[index % 2]
            // Sector i starts i sweeps clockwise from the top, so the stop angle
            // 360 - sweep * (i + 1/2) turns its middle up.
            canvas.drawArc(oval, -90 + index * sweep, sweep, true, paint)
            canvas.save()
            canvas.rotate(index * sweep + sweep / 2, side / 2, side / 2)
            canvas.drawText(award.title ?: award.amount?.toString() ?: "", side / 2, side / 5, textPaint)
            canvas.restore()
        }
    }
}
