/*
 * Reports an activation event for a given eventType until one report succeeds, sending app key,
 * channel, Android ID, OAID and version values. A SPUtil flag keyed by eventType blocks repeats.
 * The flag is set only when the server answers with an ok result, so a failed or errored report is
 * sent again on the next call.
 */
package app.presenter

import app.data.api.LanveLiaApi
import app.core.common.prefs.SPUtil
import app.util2.DeviceInfo
import app.util2.Logger
import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import app.oaid.OaidManager
import app.foreground.SdkContext as AppContextHolder
import com.lanvelia.data.BasicResult
import io.reactivex.functions.Consumer
import app.presenter.SdkConfig as InternalManager

object ActivateHelper {

    /**
     * Runs on the main thread after the io-to-main transform; it logs the outcome and, on success,
     * marks this eventType as done.
     */
    class ActivateSuccessConsumer(private val eventType:Int): Consumer<BasicResult> {
        override fun accept(result: BasicResult) {
            Logger.d(TAG, "result:$result")
            if (result != null && result.isResultOk()) {
                Logger.i(TAG, "头条激活上传 | eventType=$eventType | 上传成功")
                Logger.d(TAG, "activate is ok")
                val kv = SPUtil.get()
                kv.putBoolean("key_activated_type_$eventType", true)
            } else {
                Logger.e(TAG, "activate Error")
                Logger.i(TAG, "头条激活上传 | eventType=$eventType | 上传失败 | " + result.code + ":" + result.msg)
            }
        }
    }

    class ActivateErrorConsumer(private val eventType:Int): Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.d(TAG, error)
            Logger.i(TAG, "头条激活上传 | eventType=$eventType | 上传报错 | " + error.message)
        }
    }


    private const val TAG = "ActivateHelper"
    fun reportActivation(eventType: Int) {
        Logger.i(TAG, "头条激活上传 | eventType=$eventType")
        // For eventType 3 the flag key is key_activated_type_3; if it is true, nothing is sent.
        if (SPUtil.get().getBoolean("key_activated_type_$eventType", false)) {
            Logger.i(TAG, "头条激活上传 | eventType=$eventType | 上传失败 | 重复上传")
            return
        }
        val context = AppContextHolder.get()
        // A missing channel or OAID becomes an empty string rather than null.
        val channel = InternalManager.getInstance().options.channel ?: ""
        val batId = ""
        val appkey = InternalManager.getInstance().options.appKey
        val androidId = DeviceInfo.getAndroidId(context)
        val oaId = OaidManager.getInstance().oaid ?: ""
        // The SDK version values are fixed literals, not read from the build.
        val sdkVersionCode = "17"
        val sdkVersionName = "1.1.7.1"
        val productVersionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val productVersionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()

        // If RetrofitClient has no instance, the safe-call chain ends and no request is made or
        // recorded; eventType goes as its decimal string.
        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)?.reportActivation(
            appkey,
            channel,
            androidId,
            sdkVersionCode,
            sdkVersionName,
            eventType.toString(),
            productVersionCode,
            productVersionName,
            batId,
            oaId,
            "",
            ""
        )?.compose<BasicResult>(SchedulerTransforms.ioToMainTransformer())?.subscribe(ActivateSuccessConsumer(eventType), ActivateErrorConsumer(eventType))
    }
}
