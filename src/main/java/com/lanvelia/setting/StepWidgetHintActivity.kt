/*
 * A guide screen for adding the step widget to the home screen. It sizes a status-bar spacer,
 * wires a back button and an add button that asks PinWidgetHelper to pin the widget. During
 * initViews it also calls requestPinWidget once and uses the boolean result to show or hide the
 * auto-set title image. A display stat is logged on every resume.
 */
package com.lanvelia.setting

import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.font.PinWidgetHelper
import app.util2.DeviceInfo
import c.o.liveduration.StatLogger
import com.lanvelia.R
import com.lanvelia.global.basic.BasicActivity

class StepWidgetHintActivity : BasicActivity() {
    override fun getLayoutId(): Int {
       return R.layout.activity_step_widget_hint
    }

    override fun initViews() {
        val topStatusHeightView = findViewById<View>(R.id.topStatusHeightView)
        val topStatusHeightViewParams = topStatusHeightView.layoutParams
        // Same spacer sizing as the settings screen: the height equals the status bar so content
        // clears it.
        topStatusHeightViewParams.height = DeviceInfo.getStatusBarHeight()
        findViewById<View>(R.id.topStatusHeightView).layoutParams =
            topStatusHeightViewParams

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }

        })


        findViewById<ImageView>(R.id.addWidgetIv).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                StatLogger.getInstance().logEvent("步数小工具_攻略页_点击立即添加","30116")
                // The pin request is made with applicationContext, not the activity.
                PinWidgetHelper.requestPinWidget(applicationContext)
            }

        })

        updateAutoSetTitle()
    }

    private fun updateAutoSetTitle() {
        // The tip resource is parsed as HTML so that markup in the string shows as styled text.
        findViewById<AppCompatTextView>(R.id.tipTv2).setText(Html.fromHtml(getString(R.string.ad_widget_tip_2)))

        // This call both issues a pin request and returns a boolean; true shows the auto-set
        // image, and false sets it to GONE so it takes no space.
        if (PinWidgetHelper.requestPinWidget(applicationContext)) {
            // 显示自动设置的任务
            findViewById<ImageView>(R.id.autoSetTitleIv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.autoSetTitleIv).visibility = View.VISIBLE
        } else {
            // 不显示自动设置的任务
            findViewById<ImageView>(R.id.autoSetTitleIv).visibility = View.GONE
            findViewById<ImageView>(R.id.autoSetTitleIv).visibility = View.GONE
        }

    }


    override fun onResume() {
        super.onResume()
        // This is logged in onResume, so every return to the screen counts as a display, not only
        // the first creation.
        StatLogger.getInstance().logEvent("步数小工具_攻略页_展示","30115")
    }
}
