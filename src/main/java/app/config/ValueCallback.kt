package app.config

interface ValueCallback {
    /**
     * value is a non-null Any, so Kotlin callers cannot pass null.
     */
    fun onValue(value: Any)
    fun onFlag(flag: Boolean)
}
