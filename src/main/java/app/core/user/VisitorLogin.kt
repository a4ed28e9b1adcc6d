package app.core.user

import android.content.Context
import app.data.api.LanveLiaApi
import app.util2.DeviceInfo
import app.util2.Logger
import com.lanvelia.out.MoneySdk
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Logs in as a visitor (POST /api/v1/login/visitor, the only call that needs no token) and keeps
 * the token and user in UserPrefs, which every later call sends. A stored token is kept.
 */
object VisitorLogin {
    private const val TAG = "VisitorLogin"

    @JvmStatic
    fun login(context: Context, done: Runnable? = null) {
        if (UserPrefs.getToken().isNotEmpty()) {
            done?.run()
            return
        }
        val body = JSONObject()
            .put("androidId", DeviceInfo.getAndroidId(context))
            .put("channel", MoneySdk.getChannel())
        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)
            ?.visitorLogin(RequestBody.create(MediaType.get("application/json"), body.toString()))
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({ result ->
                val user = result.data
                if (result.isResultOk && user != null) {
                    UserPrefs.setToken(user.token)
                    UserPrefs.setUk(user.uk)
                    UserPrefs.setAppId(user.appId)
                    UserPrefs.setCreateTime(user.createTime)
                    UserPrefs.setActiveDay(user.activeDay)
                    Logger.i(TAG, "visitor ${user.uk} logged in")
                } else {
                    Logger.e(TAG, "visitor login refused: ${result.code} ${result.msg}")
                }
                done?.run()
            }, { Logger.e(TAG, it) })
    }
}
