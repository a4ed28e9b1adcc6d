/*
 * Holds an Int set at construction and read back through toInt.
 */
package app.value

class ProgressValue(value: Int) {
    private var value = 0

    init {
        this.value = value
    }

    val toInt: Int
        get() = value
}
