/*
 * Full-screen privacy consent dialog. Agree and disagree go to the callback and are each logged as
 * a stat event, while the two agreement links open a web view route with a url extra. No click
 * dismisses the dialog, so the callbacks must close it.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import app.router.RouteManager
import com.module.homelibrary.R
import kotlinx.android.synthetic.main.dialog_privacy.*

class PrivacyDialog(context: Context, private val privacyCallback: PrivacyCallback) : Dialog(context, R.style.activity_dialog_style), View.OnClickListener {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null, false)
        setContentView(view)
        // Outside taps do not close it, so only the buttons or the back key can end it.
        setCanceledOnTouchOutside(false)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        btn_disagree.setOnClickListener(this)
        btn_agree.setOnClickListener(this)
        serviceBtn.setOnClickListener(this)
        privacyBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            btn_disagree -> {
                /* 点击不同意的动作 */
                privacyCallback.onDisagree()
                // The callback runs before the event is logged; event_info is 0 for disagree and 1
                // for agree below.
                StatLogger.getInstance().logEventWithParams("隐私弹窗", "", StatParam("event_info", "0"))

            }
            btn_agree -> {
                /* 点击同意后的动作 */
                privacyCallback.onAgree()
                StatLogger.getInstance().logEventWithParams("隐私弹窗", "", StatParam("event_info", "1"))
            }
            serviceBtn -> {/* 服务协议 */
                // Navigation leaves this dialog showing, so returning from the web page finds the
                // consent prompt still open.
                RouteManager.navigateWithString("/money_sdk/webview/WebViewActivity", "url","https://docs.example/download/userAgreement.htm")

            }
            privacyBtn ->{/* 隐私条款 */
                RouteManager.navigateWithString("/money_sdk/webview/WebViewActivity", "url","https://docs.example/download/privacyAgreement.htm")

            }
            else -> {
            }
        }
    }

    interface PrivacyCallback {
        fun onAgree()
        fun onDisagree()
    }
}
