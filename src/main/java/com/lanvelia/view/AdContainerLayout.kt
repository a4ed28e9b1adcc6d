package com.lanvelia.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * The frame an ad view is shown in. It watches every touch that reaches the ad, without taking
 * it, and tells its listener of each press and release, with the view set by [setActionViewId]
 * and whether the finger slid further than a tap.
 */
class AdContainerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var actionViewId = View.NO_ID
    private var listener: OnTouchActionUpListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    fun setActionViewId(id: Int) {
        actionViewId = id
    }

    fun setOnTouchActionUpListener(listener: OnTouchActionUpListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val actionView = if (actionViewId == View.NO_ID) null else findViewById<View>(actionViewId)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                listener?.onActionDown(actionView, false)
            }
            MotionEvent.ACTION_UP -> {
                val slid = abs(ev.x - downX) > touchSlop || abs(ev.y - downY) > touchSlop
                listener?.onActionUp(actionView, slid)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    interface OnTouchActionUpListener {
        fun onActionUp(currentView: View?, isSlipTouch: Boolean)

        fun onActionDown(currentView: View?, isSlipTouch: Boolean)
    }
}
