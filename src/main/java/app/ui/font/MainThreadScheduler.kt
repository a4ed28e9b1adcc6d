/*
 * Posts lambdas to the main looper from any thread, optionally after a delay in milliseconds.
 */
package app.ui.font

import android.os.Handler
import android.os.Looper

object MainThreadScheduler {
  private val handler = Handler(Looper.getMainLooper())

  fun runDelayed(delay: Long = 0, runnable: () -> Unit) {
    handler.postDelayed(runnable, delay)
  }
}
