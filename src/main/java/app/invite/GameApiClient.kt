/*
 * Builds one shared Retrofit instance whose OkHttp client sends every call through
 * SignatureInterceptor, and hands out typed service proxies from it through createService.
 * getInstance creates the client lazily on first use. The constructor builds the Retrofit right
 * away and reads baseUrl only at that moment. For each request the interceptor refuses calls that
 * have no token, unless the path is the visitor-login one. It then adds identity and version
 * headers and sends the call, turning a thrown error into a 503 result. Finally it logs the URL,
 * headers and body, and in debug builds up to 1 MiB of the response body.
 */
package app.invite

import android.text.TextUtils
import app.core.user.RequestSigner
import app.core.user.RequestTimer
import app.core.user.RetrofitClient
import app.core.user.UserPrefs
import app.foreground.SdkContext
import app.sdk.foreground.config.DebugFlags
import app.foreground.config.AppConfig as Endpoints
import app.foreground.config.SdkFlags
import app.init.interceptor.PassThroughInterceptor
import app.presenter.SdkConfig as InternalManager
import app.ui.font.OaidHelper
import app.util.AppUtils
import app.util2.DeviceInfo
import app.util2.Logger
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.nio.charset.Charset
import java.util.TreeMap
import java.util.concurrent.TimeUnit

class GameApiClient private constructor() {
    /**
     * Set once by initRetrofit, which runs from init; createService relies on it being non-null.
     */
    private var retrofit: Retrofit? = null

    init {
        initRetrofit()
    }

    /**
     * OkHttp runs application interceptors before network interceptors, so SignatureInterceptor
     * sees the request first and PassThroughInterceptor sees only what it forwards. The
     * thirty-second limit applies separately to connect, read and write.
     */
    private fun initRetrofit() {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addNetworkInterceptor(PassThroughInterceptor())
            .addInterceptor(SignatureInterceptor())
            .build()
        // baseUrl is read only here, so assigning GameApiClient.baseUrl after the first
        // getInstance does not change the existing client. Retrofit rejects a base URL whose path
        // does not end in a slash, and that would throw out of getInstance.
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    /**
     * Returns a proxy whose calls use the Gson converter and the RxJava2 call adapter configured
     * above.
     */
    fun <T> createService(clazz: Class<T>): T {
        return retrofit!!.create(clazz)
    }

    /**
     * 签名拦截器（未实现）
     */
    class SignatureInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response? {
            Logger.i("GVRetrofitUtils", "request start ")
            var tokenDeny = false
            val request = chain.request()
            val uri = request.url().url().path
            if (uri != null) {
                // Every path except those containing the visitor-login segment needs a stored
                // token. If the token is null or empty, the call is refused locally with 401 and
                // chain.proceed is never reached, so nothing goes on the wire.
                if (!uri.contains("/api/v1/login/visitor")) {
                    if (TextUtils.isEmpty(UserPrefs.getToken())) {
                        tokenDeny = true
                    }
                }
            }
            if (tokenDeny) {
                Logger.w("GVRetrofitUtils", "Retro 非登录，token是空，不请求")
                return RetrofitClient.refused(request, 401, "no token")
            }
            // Copies the original headers and appends more. addHeader does not replace, so a
            // header the caller already set under one of these names is sent twice. appVer falls
            // back to "0" and appKey to "" when options is null.
            val requestBuilder = request.newBuilder()
                .headers(request.headers())
                .addHeader("Authorization", UserPrefs.getToken())
                .addHeader("aid", DeviceInfo.aid(SdkContext.getContext()))
                .addHeader("oaid", OaidHelper.oaid())
                .addHeader("uk", UserPrefs.getUk())
                .addHeader("acVersion", SdkFlags.acVersion.toString())
                .addHeader("appVer", InternalManager.getInstance().options?.let {
                    it.appVer.toString()
                } ?: "0")
                .addHeader("appKey", InternalManager.getInstance().options?.appKey ?: "")
                .addHeader("channel", InternalManager.getInstance().options.channel)
                .addHeader("sdkVer", "0")

            requestBuilder.addHeader("imei", "")

            // Any request that carries a body is re-declared as POST with that same body; a
            // request without a body keeps its original method.
            val oldBody = request.body()
            if (oldBody != null) {
                requestBuilder.post(oldBody)
            }
            requestBuilder.url(request.url())

            val timeStamp = (System.currentTimeMillis() / 1000).toString()
            // 签名结果目前未使用
            computeSignature(request, timeStamp)
            signUrl(request.url())
            // The URL is rebuilt unchanged from the incoming one, so the server sees the same path
            // and query.
            val newRequest = requestBuilder
                .url(request.url().newBuilder().build())
                .build()
            var response: Response? = null
            // The timer starts just before proceed and is reported afterwards whether or not the
            // call threw, so a failed attempt is reported with a null response.
            val timer = RequestTimer
            try {
                timer.start()
                response = chain.proceed(newRequest)
            } catch (e: Exception) {
                Logger.e("GVRetrofitUtils", e)
            }
            timer.report(response)

            // A null response means proceed threw; the caller then gets the refused result with
            // code 503 instead of an exception.
            if (response == null) {
                Logger.e("GVRetrofitUtils", "request error")
                return RetrofitClient.refused(newRequest, 503, "request error")
            }
            Logger.i("GVRetrofitUtils", "url:" + if (response.request() != null) response.request().url() else null)
            // Logs the headers that were actually sent, which are newRequest's, not the response
            // headers.
            val headers = newRequest.headers()
            val headerNames = headers.names().iterator()
            while (headerNames.hasNext()) {
                val name = headerNames.next()
                Logger.i("GVRetrofitUtils", "header:" + name + ":" + headers.get(name))
            }
            if ("POST" == newRequest.method()) {
                // Form bodies are logged from their encoded name/value pairs without being written
                // out.
                if (newRequest.body() is FormBody) {
                    val bodys = StringBuilder()
                    val formBody = newRequest.body() as FormBody
                    for (i in 0 until formBody.size()) {
                        bodys.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i) + ",")
                    }
                    // Drops the trailing comma: pairs a=1 and b=2 build "a=1,b=2," and end as
                    // "a=1,b=2". An empty form skips this and logs an empty body.
                    if (bodys.isNotEmpty()) {
                        bodys.delete(bodys.length - 1, bodys.length)
                    }
                    Logger.i("GVRetrofitUtils", "request body:$bodys")
                } else {
                    val requestBody = newRequest.body()
                    if (requestBody != null) {
                        // Other bodies are copied into a Buffer and logged only when they declare
                        // a content type. They are decoded with that type's charset, or with UTF-8
                        // if it names none.
                        val buffer = Buffer()
                        requestBody.writeTo(buffer)
                        var charset = UTF8
                        val contentType = requestBody!!.contentType()
                        if (contentType != null) {
                            charset = contentType.charset(UTF8)

                            val param = buffer.readString(charset!!)
                            Logger.i(
                                "GVRetrofitUtils",
                                "contentType:$contentType\tbody:$param"
                            )
                        }
                    }
                }

            }
            // peekBody copies at most 1024*1024 = 1048576 bytes and leaves the original response
            // body unread for Retrofit's converter.
            if (DebugFlags.isEnabled()){
                Logger.i(
                    "GVRetrofitUtils", "response body:" + AppUtils.format(
                        response!!.peekBody(
                            1024 * 1024.toLong()
                        ).string()
                    )
                )
            }

            return response
        }

        private fun computeSignature(request: Request, timeStamp: String): String? {
            var signatureHeader: String? = ""
            val requestBody = request.body()
            val method = request.method()
            if ("POST" == method) {
                if (requestBody != null) {
                    if (requestBody is FormBody) {
                        val tree = TreeMap<String, String>()
                        val oldBody = requestBody as FormBody
                        val size = oldBody.size()
                        for (i in 0 until size) {
                            val key = oldBody.encodedName(i)
                            val values = oldBody.encodedValue(i)
                            tree[key] = values
                        }
                        tree.put("ts", timeStamp)
                        signatureHeader = RequestSigner.signParams(tree)
                    } else {
                        val buffer = Buffer()
                        requestBody.writeTo(buffer)

                        val contentType = requestBody.contentType()
                        if (contentType != null) {
                            val charset = contentType.charset(UTF8)
                            if (charset != null) {
                                val str = buffer.readString(charset)
                                val json = JSONObject(str)
                                json.put("ts", timeStamp)
                                signatureHeader = RequestSigner.signJson(json)
                            }
                        }
                    }
                }
            } else if ("GET" == method) {
                val names = request.url().queryParameterNames()
                val tree = TreeMap<String, String>()
                val it = names.iterator()
                while (it.hasNext()) {
                    val key = it.next()
                    if (key != null) {
                        var v = request.url().queryParameter(key)
                        if (v == null) {
                            v = ""
                        }
                        tree[key] = v
                    }
                }
                tree.put("ts", timeStamp)
                signatureHeader = RequestSigner.signParams(tree)
            }
            return signatureHeader
        }


        private fun signUrl(httpUrl: HttpUrl): String? {
            return null
        }
    }

    companion object {
        /**
         * UTF-8 is a charset every Java platform must support, so forName succeeds here. It serves
         * as the fallback for bodies whose content type names no charset.
         */
        private val UTF8: Charset? = Charset.forName("UTF-8")

        /**
         * Volatile so that the double-checked lock in getInstance publishes a fully built client
         * to other threads.
         */
        @Volatile
        private var mInstance: GameApiClient? = null
        var baseUrl: String = Endpoints.baseUrl()

        /**
         * The second null check inside the lock stops two threads that both saw null from each
         * building a client. The return type stays nullable even though a value is set before
         * returning.
         */
        fun getInstance(): GameApiClient? {
            if (mInstance == null) {
                synchronized(GameApiClient::class.java) {
                    if (mInstance == null) {
                        mInstance = GameApiClient()
                    }
                }
            }
            return mInstance
        }
    }


}
