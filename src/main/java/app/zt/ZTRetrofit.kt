/*
 * Provides one process-wide Retrofit instance for the ZT gateway, whose OkHttp client adds Basic
 * credentials from ZTConfig to every call. getInstance builds it lazily with double-checked
 * locking. The constructor builds the client once, and create turns interfaces such as ZTApi into
 * services. AuthInterceptor adds the header and times each call through RequestTimer. It then logs
 * the request with the credentials masked, and also the response body when DebugFlags.isDebug is
 * set.
 */
package app.zt

import app.sdk.foreground.config.DebugFlags
import app.foreground.UrlConfig
import app.util.AppUtils
import app.util2.Logger
import app.core.user.RequestTimer
import app.codec.Base64Utils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class ZTRetrofit private constructor() {

    /**
     * Set during construction, so the !! in create holds for any instance from getInstance.
     */
    private var retrofit: Retrofit? = null


    init {
        initRetrofit()
    }

    private fun initRetrofit() {

        // AuthInterceptor runs on every call made through this client.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor())
            .build()

        retrofit = Retrofit.Builder().run {
            // Uses the companion's baseUrl, which is read from UrlConfig only once.
            baseUrl(baseUrl)
            addConverterFactory(GsonConverterFactory.create())
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            client(client)
            build()
        }

    }

    /**
     * For example, create(ZTApi::class.java) returns a ZTApi backed by this client.
     */
    fun <T> create(clazz: Class<T>): T {
        return retrofit!!.create(clazz)
    }

    /**
     * 拦截器
     */
    class AuthInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response? {
            Logger.d("ZTRetrofitUtils", "request start ")
            var request = chain.request()
            val builder = request.newBuilder()
            val headers = request.headers()
            // The value is "Basic " followed by Base64 of "appKey:appSecret" in UTF-8. ZTConfig is
            // read on every request, so changes to it apply to later calls.
            val basic:String = "Basic "+ Base64Utils.getEncoder().encode("${ZTConfig.appKey}:${ZTConfig.appSecret}".toByteArray(Charset.forName("UTF-8"))).toString(Charsets.UTF_8)
            // The original headers are copied first. addHeader appends, so any Authorization
            // header already on the request stays alongside the new one.
            builder.headers(headers).addHeader("Authorization",basic)

            val oldBody = request.body()
            if (oldBody != null){
                // Re-attaching a body through post() also sets the method to POST. Requests
                // without a body keep their method.
                builder.post(oldBody)
            }
            builder.url(request.url())
            // The URL is rebuilt from itself without changes.
            request = builder.url(request.url().newBuilder()
                    .build()).build()

            // 请求
            val requestTimer = RequestTimer

            var response: Response? = null
            try {
                // The timer is reported with null when proceed throws and with the response
                // otherwise, before the exception or the result goes on.
                requestTimer.start()
                response = chain.proceed(request)
            } catch (e: Exception) {
                Logger.e("ZTRetrofitUtils", e)
                requestTimer.report(null)
                throw e
            }
            requestTimer.report(response)

            if (null == response) {
                Logger.w("ZTRetrofitUtils", "request error")
                // An exception from proceed is logged and rethrown above, so this is reached only
                // when proceed returned no response.
                return null
            }
            Logger.d("ZTRetrofitUtils", "url:" + response.request()?.url())

            // 打印请求头
            val h = request.headers()
            h.names().forEach {
                // The credential value is shown as *** in logs.
                val value = if ("Authorization".equals(it, ignoreCase = true)) "***" else h.get(it)
                Logger.d("ZTRetrofitUtils", "header:$it:" + value)
            }
            // 打印请求数据
            if ("POST" == request.method()) {
                if (request.body() is FormBody) {
                    val sb = StringBuilder()
                    val body = request.body() as FormBody
                    // For example, fields a=1 and b=2 build "a=1,b=2,", and the trailing comma is
                    // then removed. Values are logged in their encoded form.
                    for (i in 0 until body.size()) {
                        val name = body.encodedName(i)
                        val value = body.encodedValue(i)
                        sb.append("$name=$value,")
                    }
                    if (sb.isNotEmpty()) {
                        sb.delete(sb.length - 1, sb.length)
                    }
                    Logger.d("ZTRetrofitUtils", "request body:$sb")
                } else {
                    val requestBody = request.body()
                    if (requestBody != null) {
                        val buffer = Buffer()
                        // Writing into a separate Buffer gives the log a copy of the body. The
                        // charset comes from the content type and defaults to UTF-8. A body
                        // without a content type is not logged.
                        requestBody.writeTo(buffer)
                        val charset = UTF8
                        val contentType = requestBody.contentType()
                        if (contentType != null) {
                            val body = buffer.readString(contentType.charset(charset))
                            Logger.d("ZTRetrofitUtils", "contentType:" + contentType.toString() + "\tbody:" + body)
                        }
                    }
                }
            }

            // 输出Response的body
            if (DebugFlags.isDebug) {
                // peekBody copies at most 1048576 bytes (1 MiB) without consuming the body, so the
                // caller still reads the whole response.
                val string = response.peekBody(1048576L).string()
                Logger.d("ZTRetrofitUtils", "response body:" + AppUtils.format(string))
            }

            return response
        }
    }

    companion object {
        /**
         * Volatile, so a thread that sees a non-null instance outside the lock also sees it fully
         * built.
         */
        @Volatile
        private var instance: ZTRetrofit? = null

        //protocol    //host +  port
        private var baseUrl = UrlConfig.ztBaseUrl()
        private val UTF8: Charset = Charset.forName("UTF-8")

        /**
         * The first null check skips locking once the instance exists. The second check inside the
         * lock stops two threads from each building one.
         */
        fun getInstance(): ZTRetrofit? {
            if (instance == null) {
                synchronized(ZTRetrofit::class.java) {
                    if (instance == null) {
                        instance = ZTRetrofit()
                    }
                }
            }
            return instance
        }

    }
}
