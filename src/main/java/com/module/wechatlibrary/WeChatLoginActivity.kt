package com.module.wechatlibrary

import android.view.View
import android.widget.Toast
import app.wechat.login.WeChatAuth
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.WeChatLoginResult
import com.lanvelia.global.basic.BasicActivity
import com.stepswin.earn.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The WeChat login page: asks WeChat for an auth code; the code's login (WXEntryActivity) posts
 * WeChatLoginResult, and a successful one closes this page.
 */
@Route(path = "/wechatModule/wechatModule/WeChatLoginActivity")
class WeChatLoginActivity : BasicActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wechat_login

    override fun initViews() {
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.wechat_login_button).setOnClickListener { WeChatAuth.sendAuthRequest() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WeChatLoginResult) {
        if (event.isResultOk) {
            finish()
        } else {
            Toast.makeText(this, event.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
