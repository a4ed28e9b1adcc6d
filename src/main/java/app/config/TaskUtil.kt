/*
 * Handles sign-in state: the stored consecutive-day count, an in-memory signed flag, and a sign
 * report sent through LanveLiaApi.trackByMap. Success and error both end in SignCallback.onDone.
 * The success path may update signed, which isSigned then returns.
 */
package app.config

import android.app.Activity
import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import app.data.api.LanveLiaApi
import app.events.SignCallback
import app.foreground.prefs.LocalPrefs
import app.util2.Logger
import com.lanvelia.data.BasicResult
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.util.HashMap

object TaskUtil {

    /**
     * Lives only in memory, so it is false again in every new process until a report succeeds.
     */
    private var signed: Boolean = false

    // 最近一次签到天数
    @JvmStatic
    fun getSignedDays(): Int = LocalPrefs.get().getInt("signed_days", 0)

    // overtime 不为 1 时，存储的天数减一
    @JvmStatic
    fun saveSignedDays(days: Int, overtime: Int) {
        Logger.d("TaskUtil", "存储连续签到次数${days - (if (overtime == 1) 0 else 1)}")
        // For example, days 5 with overtime 1 stores 5, and any other overtime stores 4. There is
        // no clamp, so days 0 with overtime 0 stores -1.
        LocalPrefs.get().putInt("signed_days", days - (if (overtime == 1) 0 else 1))
    }


    //判断是否做过签到
    fun isSigned(): Boolean =
        signed


    /**
     * Sends the fixed activityId "36" and a uaStatus JSON string holding type 1 and activityCode
     * 12007.
     */
    fun reportSign(callback: SignCallback?) {
        val uaStatus = JSONObject()
        uaStatus.put("type", 1)

        uaStatus.put("activityCode", 12007)
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["activityId"] = "36"
        paramsMap["uaStatus"] = uaStatus.toString()

        // If the client, the service or the observable is null, nothing is subscribed and the
        // callback is never called.
        RetrofitClient.get()?.let { retrofitClient ->
            retrofitClient.createService(LanveLiaApi::class.java)?.run {
                trackByMap(paramsMap)
                        ?.compose(SchedulerTransforms.ioToMainTransformer())
                        ?.subscribe(SignSuccessConsumer(callback), SignErrorConsumer(callback))
            }
        }
    }

    /**
     * Always 120 * 1000 = 120000, whatever activity is passed.
     */
    fun getTimeout(activity: Activity): Int = 120 * 1000

    class SignSuccessConsumer(private val callback: SignCallback?) : Consumer<BasicResult?> {
        override fun accept(basicResult: BasicResult?) {
            // Code 30202 leaves signed as it was. Any other code sets it to isResultOk, and a null
            // result throws here before onDone runs.
            if (basicResult!!.code == 30202) {
                Logger.e("TaskUtil", "It is not yet time for the next event，不改变double的值")
            } else {
                TaskUtil.signed = basicResult.isResultOk
            }

            callback?.onDone()
        }
    }

    internal class SignErrorConsumer(private val callback: SignCallback?) : Consumer<Throwable?> {
        override fun accept(throwable: Throwable?) {
            Logger.d("TaskUtil", throwable)
            callback?.onDone()
        }
    }
}
