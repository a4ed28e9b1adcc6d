/*
 * Holds an Int fixed at construction, exposed only through getValue().
 */
package app.value

class DurationValue(value: Int) {
    private var value: Int = 0

    init {
        this.value = value
    }

    fun getValue(): Int {
        return value
    }


}
