/*
 * Gives any view a press effect: on touch down it animates to the given scale, on up or cancel it
 * animates back to full size, and a click fires only when the finger lifts inside the view.
 */
package app.dialog2

import android.view.MotionEvent
import android.view.View

fun View.addClickScale(scale: Float, duration: Long) {
    this.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    val x0 = event.x
                    val y0 = event.y
                    val w = width
                    val h = height
                    v.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
                    // Event coordinates are relative to the view, so this tests the lift point
                    // against its own bounds; lifting exactly on the left or top edge (0) does not
                    // click.
                    if (x0 > 0f && x0 < w && y0 > 0f && y0 < h) {
                        // up发生在这个view的rect内
                        v.performClick()
                    }
                    return true
                }

                MotionEvent.ACTION_CANCEL -> {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
                    return true
                }
            }
            // Returning true for every event, move included, consumes the whole gesture, so
            // performClick above is the only way a click reaches the view.
            return true
        }
    })
}
