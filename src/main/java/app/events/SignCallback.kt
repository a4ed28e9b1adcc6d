package app.events

/** Told when a sign-in report has finished, whatever its answer. */
interface SignCallback {
    fun onDone()
}
