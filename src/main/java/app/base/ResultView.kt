package app.base

/**
 * The screen side of a contract whose presenter hands itself over through onBind.
 */
interface ResultView<T> {
    fun onBind(presenter: T?)
}
