/*
 * Wraps a mutable Int that defaults to 0 and is read through toInt.
 */
package app.value

class CounterValue(var value: Int = 0) {
    val toInt: Int
        get() = value

}
