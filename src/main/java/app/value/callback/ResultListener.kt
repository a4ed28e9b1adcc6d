package app.value.callback

/**
 * Receives one result of type T.
 */
interface ResultListener<T> {
    fun onResult(result: T)
}
