/*
 * Replaces each response body with a ProgressResponseBody, which reports the content length to the
 * listener as soon as it is built and then reports progress while the body is read. Both the
 * listener and the response body must be non-null here.
 */
package app.download

import app.util2.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.nio.charset.Charset

class DownloadInterceptor(private val listener: DownloadListener2?) : Interceptor {
    private val TAG = "Download"

    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.d(TAG, "request start ")
        val UTF8 = Charset.forName("UTF-8")

        val request = chain.request()
        val response = chain.proceed(request)
        Logger.d(TAG, "url:" + response?.request()?.url())

        val responseBody = ProgressResponseBody(response.body()!!, listener!!)
        return response.newBuilder().body(responseBody).build()

    }

}
