package app.value.callback

/**
 * Told when the ad or dialog that a box open started has closed.
 */
interface AdCloseCallback {
    fun close()
}
