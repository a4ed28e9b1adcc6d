/*
 * View helpers that toggle visibility and dim a view while it is pressed.
 */
package app.ui.font

import android.view.MotionEvent
import android.view.View

fun View.setVisible(visible: Boolean) {
  // GONE frees the layout space, and isVisible counts INVISIBLE as not visible.
  visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isVisible(): Boolean = this.visibility == View.VISIBLE

fun View.addClickAlpha(alpha: Float = 0.5f) {
    this.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> { //手指按下 (按钮变暗)
                    v.alpha = alpha
                }

                MotionEvent.ACTION_UP,             // 手指离开屏幕 (按钮恢复正常)
                MotionEvent.ACTION_CANCEL          // 事件被取消  (按钮恢复正常)
                -> {
                    v.alpha = 1f
                }
            }
            // Forwarding to onTouchEvent keeps normal clicks; setting this listener replaces any
            // earlier touch listener.
            return v.onTouchEvent(event)
        }
    })
}
