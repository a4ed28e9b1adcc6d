/*
 * Implements the invite presenter by posting to InviteApi and routing each reply to the view.
 * Every request maps a reply with isResultOk to a success callback and any other reply to an error
 * callback with the server message. A transport error goes to the error callback with 请求失败 plus a
 * log entry. If the API client instance is missing, the null-safe chain skips the request and the
 * view hears nothing.
 */
package app.invite.mvp

import app.core.user.SchedulerTransforms
import app.invite.GameApiClient
import app.invite.InviteApi
import app.util.DensityUtil
import app.util2.Logger
import com.lanvelia.out.MoneySdk
import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.UserInviteInfoResult
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * 邀请码
 */
class InviteCodePresenterImpl(private val view: InviteCodeView) : InviteCodePresenter {

    private val tag = "InviteCodePresenter"
    init {
        // Runs before any request, so the view holds the presenter before it can receive
        // callbacks.
        view.attach(this)
    }

    override fun loadInviteInfo(gameCode: String) {
        // Body fields are gameCode, three cache flags fixed at 1, the current time in
        // milliseconds, and a bizAction holding app version name, version code and channel.
        // enterInviteCode builds the same body, so changes must be made in both.
        val params = JSONObject()
        params.put("gameCode", gameCode)
        params.put("cachedInterstitial", 1)
        params.put("cachedVideo", 1)
        params.put("cachedNative", 1)
        params.put("timestamp", System.currentTimeMillis())
        val bizAction = JSONObject()
        bizAction.put("productversionname", DensityUtil.versionName())
        bizAction.put("productversioncode", DensityUtil.versionCode())
        bizAction.put("channel", MoneySdk.getChannel())
        params.put("bizAction", bizAction)

        val body = RequestBody.create(MediaType.get("application/json"), params.toString())
        GameApiClient.getInstance()?.createService(InviteApi::class.java)?.getInviteInfo(body)?.compose(SchedulerTransforms.ioToMainTransformer())?.subscribe(Consumer<UserInviteInfoResult> { response ->
            if (response.isResultOk) {
                view.onInviteInfoLoaded(response)
            }else{
                view.onInviteInfoError(response.msg)
            }
        }, Consumer<Throwable> { e ->
            //请求失败
            view.onInviteInfoError("请求失败")
            Logger.logError(tag, e)
        })
    }

    override fun enterInviteCode(inviteCode: String, gameCode: String) {
        val params = JSONObject()
        params.put("gameCode", gameCode)
        params.put("cachedInterstitial", 1)
        params.put("cachedVideo", 1)
        params.put("cachedNative", 1)
        params.put("timestamp", System.currentTimeMillis())
        val bizAction = JSONObject()
        bizAction.put("productversionname", DensityUtil.versionName())
        bizAction.put("productversioncode", DensityUtil.versionCode())
        bizAction.put("channel", MoneySdk.getChannel())
        params.put("bizAction", bizAction)
        val body = RequestBody.create(MediaType.get("application/json"), params.toString())
        // The code travels as the inviteCode query parameter, while the JSON body carries the
        // shared fields.
        GameApiClient.getInstance()?.createService(InviteApi::class.java)?.enterCode(inviteCode, body)?.compose(SchedulerTransforms.ioToMainTransformer())?.subscribe(Consumer<InviteCodeResult> { response ->
            if (response.isResultOk) {
                view.onInviteCodeEntered(response)
            }else{
                //无效的邀请码
                if ("invite code is not exist[null]" == response.msg) {
                    response.msg = "请输入正确的邀请码"
                }
                view.onEnterCodeError(response.msg)
            }
        }, Consumer<Throwable> { e ->
            //请求失败
            view.onEnterCodeError("请求失败")
            Logger.logError(tag, e)
        })
    }

    override fun loadAwards() {
        // Unlike the other calls, this request sends no body and no gameCode.
        GameApiClient.getInstance()?.createService(InviteApi::class.java)?.getAwards()?.compose(SchedulerTransforms.ioToMainTransformer())?.subscribe(Consumer<InviteCodeResult> { response ->
            if (response.isResultOk) {
                view.onAwardsLoaded(response)
            }else{
                view.onAwardsError(response.msg)
            }
        }, Consumer<Throwable> { e ->
            //请求失败
            view.onAwardsError("请求失败")
            Logger.logError(tag, e)
        })
    }
}
