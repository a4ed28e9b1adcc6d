package com.stepswin.earn.wxapi

import android.app.Activity
import android.os.Bundle
import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import app.core.user.UserPrefs
import app.data.api.LanveLiaApi
import app.util2.Logger
import com.lanvelia.data.WeChatLoginResult
import com.social.wechat.WXHelper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * Where WeChat hands back its answer to an auth request (WeChatAuth): the code logs the user in
 * with the server (userWxAppLogin), which gives the user's nickname and head picture to keep, and
 * the result goes out as WeChatLoginResult on the event bus,
 * which the login page, the mine tab, the withdraw page and the rain result wait for.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!WXHelper.getInstance().api.handleIntent(intent, this)) finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ERR_OK) {
            finish()
            return
        }
        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)?.wxLogin(resp.code)
            ?.compose<WeChatLoginResult>(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe(Consumer<WeChatLoginResult> { result ->
                if (result.isResultOk) {
                    UserPrefs.setThirdPartType(1)
                    result.data?.let {
                        UserPrefs.setToken(it.token); UserPrefs.setUk(it.uk)
                        UserPrefs.setUserName(it.nickname); UserPrefs.setUserPic(it.avatar)
                    }
                }
                EventBus.getDefault().post(result)
                finish()
            }, Consumer<Throwable> { e ->
                Logger.logError("WeiXin", e)
                finish()
            }) ?: finish()
    }
}
