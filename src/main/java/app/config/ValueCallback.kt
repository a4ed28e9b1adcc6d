/*
 * Callback taking either an arbitrary value or a boolean flag.
 */
package app.config

interface ValueCallback {
    fun onValue(value: Any?)
    fun onFlag(flag: Boolean)
}
