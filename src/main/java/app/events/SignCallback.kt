package app.events

/**
 * Told once a sign report has finished, whether it succeeded or failed.
 */
interface SignCallback {
    fun onDone()
}
