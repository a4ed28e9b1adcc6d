/*
 * Asks WeChat for user-info authorization by sending a SendAuth request, tagged with the state
 * "step", through the WXHelper API.
 */
package app.wechat.login

import app.util2.Logger
import com.social.wechat.WXHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth

object WeChatAuth {

    /**
     * 请求服务器关联微信
     */
    fun sendAuthRequest() {
        Logger.log("WeiXin", "请求服务器绑定微信")
        val req = SendAuth.Req()
        // 授权作用域：获取用户信息
        req.scope = "snsapi_userinfo"
        // 授权回调时原样带回的状态
        req.state = "step"
        WXHelper.getInstance().getApi().sendReq(req)
    }
}
