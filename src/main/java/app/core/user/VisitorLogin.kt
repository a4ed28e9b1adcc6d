package app.core.user

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.foreground.broadcast.BroadcastActions
import app.foreground.prefs.LocalPrefs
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
            loggedIn(context)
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
                    loggedIn(context)
                } else {
                    Logger.e(TAG, "visitor login refused: ${result.code} ${result.msg}")
                }
                done?.run()
            }, {
                Logger.e(TAG, it)
                done?.run()
            })
    }

    /** Tells the pages that wait for a login (LOGIN_SUCCESS, key_login_succeed_time) that it is done. */
    private fun loggedIn(context: Context) {
        LocalPrefs.getInstance().putLong("key_login_succeed_time", System.currentTimeMillis())
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(BroadcastActions.LOGIN_SUCCESS))
    }
}
