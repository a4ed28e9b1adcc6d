/*
 * Callback pair for a start and a stop notification.
 */
package app.config

interface StateListener {
    fun onStart()
    fun onStop()
}
