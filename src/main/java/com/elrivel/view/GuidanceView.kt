package com.elrivel.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import lib.ui.guide.GuidanceListener

/**
 * The first-run guidance overlay: dims the screen around one highlighted spot, shows a tip image
 * beside it and, if asked, a hand on it. A tap on the spot goes to the listener's onStepAction;
 * a clickable spot also lets the tap through to the view below it.
 */
class GuidanceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var listener: GuidanceListener? = null
    private val spot = Rect()
    private var tips: Drawable? = null
    private var tipsAbove = true
    private var showHand = false
    private var clickable = false
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#B3000000") }
    private val handPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFD54F") }
    private val path = Path().apply { fillType = Path.FillType.EVEN_ODD }

    fun setListener(listener: GuidanceListener) {
        this.listener = listener
    }

    /**
     * Hides the overlay and forgets its spot and tip.
     */
    fun clear() {
        spot.setEmpty()
        tips = null
        visibility = GONE
    }

    /**
     * The tip goes above the spot, or below it when [above] is false.
     */
    fun showTips(@DrawableRes res: Int, above: Boolean = true) {
        tips = ContextCompat.getDrawable(context, res)
        tipsAbove = above
        invalidate()
    }

    /**
     * [rect] is in window coordinates, as getGlobalVisibleRect gives it.
     */
    fun highlight(rect: Rect, showHand: Boolean = false, clickable: Boolean = false) {
        val location = IntArray(2)
        getLocationInWindow(location)
        spot.set(rect)
        spot.offset(-location[0], -location[1])
        this.showHand = showHand
        this.clickable = clickable
        visibility = VISIBLE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (!spot.isEmpty) {
            path.addRoundRect(RectF(spot), 16f, 16f, Path.Direction.CW)
        }
        canvas.drawPath(path, dimPaint)
        tips?.also {
            val w = it.intrinsicWidth.coerceAtMost(width)
            val h = it.intrinsicHeight
            val left = (spot.centerX() - w / 2).coerceIn(0, (width - w).coerceAtLeast(0))
            val top = if (tipsAbove) spot.top - h else spot.bottom
            it.setBounds(left, top, left + w, top + h)
            it.draw(canvas)
        }
        if (showHand && !spot.isEmpty) {
            canvas.drawCircle(spot.exactCenterX(), spot.exactCenterY(), spot.height() / 4f, handPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val inSpot = spot.contains(event.x.toInt(), event.y.toInt())
        if (inSpot && clickable) {
            if (event.action == MotionEvent.ACTION_DOWN) listener?.onStepAction()
            return false
        }
        if (inSpot && event.action == MotionEvent.ACTION_UP) {
            listener?.onStepAction()
        }
        return true
    }
}
