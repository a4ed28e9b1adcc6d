/*
 * Keeps one shared start time. start records the current milliseconds, and report later logs an
 * http_request event with the success flag, elapsed milliseconds, URL and status message of the
 * response.
 */
package app.core.user

import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import okhttp3.Response

object RequestTimer {
    var startTime: Long = 0

    fun start() {
        startTime = System.currentTimeMillis()
    }

    fun report(response: Response?) {
        // Nothing is logged without a response or before start was first called. A negative
        // elapsed time is also dropped.
        if (response == null || startTime == 0L) {
            return
        }
        val value = System.currentTimeMillis() - startTime
        if (value < 0) {
            return
        }
        StatLogger
            .getInstance()
            .logEventWithParams(
                "http_request",
                "",
                StatParam("status", if (response.isSuccessful) 1 else 0),
                StatParam("value", value),
                StatParam("source", response.request().url().toString()),
                StatParam("type", response.message())
            )
    }
}
