/*
 * Holds one lazily built Retrofit whose OkHttp client sends every call through RequestInterceptor.
 * The interceptor refuses calls that have no token, except visitor login. It then adds identity
 * headers and signs the form body, JSON body or query together with a timestamp in seconds. It
 * appends sign and ts as query parameters. For two path prefixes it also moves the call to the
 * scheme, host and port in clientId. RequestTimer times the network call, and the result, the
 * headers and the body are logged.
 */
package app.core.user

import android.text.TextUtils
import app.foreground.SdkContext
import app.foreground.config.AppConfig
import app.sdk.foreground.config.DebugFlags
import app.foreground.config.SdkFlags
import app.presenter.SdkConfig as InternalManager
import app.core.user.UserPrefs as UserSession
import app.oaid.OaidManager
import app.util.AppUtils
import app.util2.DeviceInfo
import app.util2.Logger
import java.nio.charset.Charset
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.ResponseBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import retrofit2.Retrofit

class RetrofitClient private constructor() {

    /**
     * Set once in init. createService relies on it being non-null.
     */
    private var retrofit: Retrofit? = null

    init {
        initRetrofit()
    }

    private fun initRetrofit() {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(RequestInterceptor())
            .build()

        // baseUrl is read only here, so changing it after the instance exists does not change
        // where services point.
        retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
    }

    class RequestInterceptor : Interceptor {

        /**
         * Returns clientId for paths starting with /api/v1/step/ or /api/v1/cb/activated, and null
         * otherwise. Only the scheme, host and port of the returned URL are used later. The path
         * and query of the call are kept.
         */
        fun resolveBaseUrl(httpUrl: HttpUrl): String? {

            val path = httpUrl.url()?.path
            if (path?.startsWith("/api/v1/step/") == true) {
                return clientId
            }
            val path2 = httpUrl.url()?.path
            if (path2?.startsWith("/api/v1/cb/activated") == true) {
                return clientId
            }

            return null
        }

        /**
         * The order matters. Tokens are checked, headers are added, the sign is computed from the
         * unmodified request, sign and ts are appended, the host may be swapped, the call is sent
         * and timed, and everything is logged. It returns a local 401 or 503 instead of throwing.
         */
        override fun intercept(chain: Interceptor.Chain): Response? {

            var request = chain.request()
            Logger.log("RetrofitUtils", "request start ")

            val curPath = request.url().url().path
            if (curPath != null) {
                // This is a substring match, so any path containing the visitor login segment may
                // go out without a token.
                if (!curPath.contains("/api/v1/login/visitor")) {
                    if (TextUtils.isEmpty(UserSession.getToken())) {
                        Logger.error("RetrofitUtils", "Retro 非登录，token是空，不请求")
                        // The 401 is built locally, so nothing reaches the network.
                        return refused(request, 401, "no token")
                    }
                }
            }



            // The original headers are copied first. addHeader appends, so a header already
            // present with the same name stays alongside the new one.
            val requestBuilder = request.newBuilder()
                .headers(request.headers())
                .addHeader("Authorization", UserSession.getToken())
                .addHeader("aid", DeviceInfo.getAid(SdkContext.getContext()))
                .addHeader("oaid", OaidManager.getInstance().oaid ?: "")
                .addHeader("uk", UserSession.getUk())
                .addHeader("acVersion", SdkFlags.acVersion.toString())
                .addHeader("appVer", InternalManager.getInstance().options?.getAppVer()?.toString() ?: "0")
                .addHeader("appKey", InternalManager.getInstance().options?.getAppKey() ?: "")
                .addHeader("channel", InternalManager.getInstance().options.getChannel())
                .addHeader("sdkVer", "0")
                .addHeader("imei", "")

            if (request.body() != null) {
                // Setting the body this way also sets the method to POST.
                requestBuilder.post(request.body()!!)
            }
            requestBuilder.url(request.url())

            // Unix time in seconds. The same value is both signed and sent as ts, so the receiver
            // can rebuild the signed string.
            val ts = (System.currentTimeMillis() / 1000).toString()
            // Computed from the request as it arrived, before sign and ts are added to its URL.
            val sign = buildSignParams(request, ts)
            val baseUrl = resolveBaseUrl(request.url())
            val httpUrl = request.url()
            var response: Response? = null
            if (!TextUtils.isEmpty(baseUrl)) {
                Logger.log("RetrofitUtils", "replace base url")
                // Started right before proceed, so report measures only the network call.
                RequestTimer.start()
                val newHttpUrl = HttpUrl.parse(baseUrl)
                Logger.log("RetrofitUtils", "oldHttpUrl:" + httpUrl)
                Logger.log("RetrofitUtils", "newHttpUrl:" + newHttpUrl)
                request = requestBuilder
                    .url(httpUrl.newBuilder()
                        .scheme(newHttpUrl!!.scheme())
                        .host(newHttpUrl.host())
                        .port(newHttpUrl.port())
                        .addQueryParameter("sign", sign)
                        .addQueryParameter("ts", ts)
                        .build())
                    .build()
                // Exceptions from the chain are logged and swallowed, which leaves response null
                // and leads to the local 503 below.
                try {
                    response = chain.proceed(request)
                } catch (e: Exception) {
                    Logger.log("RetrofitUtils", e)
                }
            } else {
                RequestTimer.start()
                request = requestBuilder
                    .url(httpUrl.newBuilder()
                        .addQueryParameter("sign", sign)
                        .addQueryParameter("ts", ts)
                        .build())
                    .build()
                try {
                    response = chain.proceed(request)
                } catch (e: Exception) {
                    Logger.log("RetrofitUtils", e)
                }
            }

            // Reported before the null check. report itself ignores a null response.
            RequestTimer.report(response)

            if (null == response) {
                Logger.warn("RetrofitUtils", "request error")
                return refused(request, 503, "request error")
            }

            val logSb = StringBuilder()

            logSb.append("url:")
                .append(response.request()?.url())
            Logger.log("RetrofitUtils", logSb.toString())

            // These are the headers of the rewritten request, so the added ones appear here.
            val headers = request.headers()
            for (names in headers.names()) {
                Logger.log("RetrofitUtils", "header:" + names + ":" + headers.get(names))
            }
            if ("POST" == request.method()) {
                if (request.body() is FormBody) {
                    val bodySb = StringBuilder()
                    val body = request.body() as FormBody
                    // Uses the encoded names and values, the same form that buildSignParams signs.
                    for (i in 0 until body.size()) {
                        bodySb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",")
                    }
                    // drop the trailing comma
                    if (bodySb.isNotEmpty()) {
                        bodySb.delete(bodySb.length - 1, bodySb.length)
                    }
                    Logger.log("RetrofitUtils", "request body:" + bodySb)
                } else {
                    val requestBody = request.body()
                    if (requestBody != null) {
                        val buffer = Buffer()
                        requestBody.writeTo(buffer)
                        val contentType = requestBody.contentType()
                        if (contentType != null) {
                            // When the content type names no charset, UTF-8 is used.
                            val body = buffer.readString(contentType.charset(utf8Charset))
                            Logger.log("RetrofitUtils", "contentType:" + contentType + "\tbody:" + body)
                        }
                    }
                }
            }

            if (DebugFlags.isEnabled()) {
                // peekBody copies at most 1 MiB without consuming the body, so the caller can
                // still read it.
                Logger.log("RetrofitUtils", "response body:" + AppUtils.formatBody(response.peekBody((1024 * 1024).toLong()).string()))
            }
            return response
        }

        /**
         * 构建签名参数
         * @param request 当前请求内容
         * @param ts 当前时间戳，秒
         * @return 签名字符串
         */
        fun buildSignParams(request: Request, ts: String): String {

            // Branches on the method. A POST form signs its fields. Any other POST body with a
            // content type must parse as a JSON object, and its fields are signed through
            // signJson. A GET signs its query parameters. All three add ts first. Other methods,
            // and a POST without a body, return an empty sign. Example: GET ?b=2&a=1 with ts 100
            // signs a=1&b=2&ts=100.
            val body = request.body()
            var sign = ""

            if ("POST" == request.method()) {
                if (body != null) {
                    if (body is FormBody) {
                        // The map is keyed by name, so repeated form fields keep only the last
                        // value.
                        val treeMap = TreeMap<String, String>()
                        for (i in 0 until body.size()) {
                            treeMap.put(body.encodedName(i), body.encodedValue(i))
                        }
                        treeMap.put("ts", ts)
                        sign = RequestSigner.signParams(treeMap)
                    } else {
                        body?.let {
                            val buffer = Buffer()
                            body.writeTo(buffer)
                            val contentType = body.contentType()
                            if (contentType != null) {
                                val charset = contentType.charset(utf8Charset)
                                charset?.let {
                                    val jsonStr = buffer.readString(charset)
                                    val json = JSONObject(jsonStr)
                                    json.put("ts", ts)
                                    sign = RequestSigner.signJson(json)
                                }
                            }
                        }
                    }
                }
            } else if ("GET" == request.method()) {
                // queryParameter gives the first value of a repeated name, so later values are not
                // signed.
                val queryParameterNames = request.url().queryParameterNames()
                val treeMap = TreeMap<String, String>()
                queryParameterNames.forEach {
                    it?.let {
                        treeMap.put(it, request.url().queryParameter(it) ?: "")
                    }

                }
                treeMap.put("ts", ts)
                sign = RequestSigner.signParams(treeMap)
            }

            return sign
        }
    }

    /**
     * Requires that initRetrofit has run, which the constructor guarantees.
     */
    fun <T> createService(clazz: Class<T>): T {
        return retrofit!!.create(clazz)
    }

    companion object {

        /**
         * Volatile so the double-checked read in instance sees a fully built client.
         */
        @Volatile
        private var retrofitClient: RetrofitClient? = null

        /** Callers reach the client as instance, getInstance(), get() and holder.get(). */
        fun getInstance() = instance
        fun get() = instance
        /**
         * Returns the companion itself, so holder.get() reaches the same instance.
         */
        val holder get() = this

        /**
         * Answers a call locally, without sending it: OkHttp needs a response from every
         * interceptor, and the caller sees a failed call.
         */
        @JvmStatic
        fun refused(request: Request, code: Int, message: String): Response = Response.Builder()
            .request(request).protocol(Protocol.HTTP_1_1).code(code).message(message)
            .body(ResponseBody.create(MediaType.get("text/plain"), message)).build()

        /**
         * Double-checked locking: the first unlocked check skips synchronization after creation,
         * and the second check inside the lock stops two threads from both building a client.
         */
        @get:JvmName("instance")
        val instance: RetrofitClient?
            get() {
                if (retrofitClient == null) {
                    synchronized(RetrofitClient::class.java) {
                        if (retrofitClient == null) {
                            retrofitClient = RetrofitClient()
                        }
                    }
                }
                return retrofitClient
            }

        /**
         * Defaults from AppConfig. It is mutable, but only the first construction reads it.
         */
        @JvmStatic
        var baseUrl: String = AppConfig.baseUrl()

        /**
         * Read on every intercepted call through resolveBaseUrl, so changes take effect on the
         * next request.
         */
        @JvmStatic
        var clientId: String = AppConfig.clientId()

        private val utf8Charset: Charset = Charset.forName("UTF-8")
    }
}
