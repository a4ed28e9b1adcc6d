/*
 * A settings screen with a back button, a switch for the persistent notification, an entry to the
 * widget guide and an about entry. The switch starts from MoneySdk's stored flag. Each toggle
 * first stores the new value, then logs a stat event and starts or stops the notification service,
 * so the stored preference and the service follow the switch.
 */
package com.lanvelia.setting

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import app.util2.DeviceInfo
import c.o.liveduration.JsonStatLogger
import c.o.liveduration.StatLogger
import com.lanvelia.R
import com.lanvelia.about.AboutActivity
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.out.MoneySdk

/**
 * 设置界面
 */
class SettingActivity: BasicActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        // The spacer's height is set to the status bar height, so the content below starts under
        // the status bar.
        val topStatusHeightView = findViewById<View>(R.id.topStatusHeightView)
        val topStatusHeightViewParams = topStatusHeightView.layoutParams
        topStatusHeightViewParams.height = DeviceInfo.getStatusBarHeight()
        // Reassigning layoutParams makes the view lay out again with the new height; only mutating
        // the params object would not request that.
        findViewById<View>(R.id.topStatusHeightView).layoutParams =
            topStatusHeightViewParams

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }

        })

        /**
         * 通知开开关
         */
        val constantNotificationSwitch = findViewById<Switch>(R.id.constant_notification_switch)
        // This is set before the listener is attached below, so restoring the saved state does not
        // fire onCheckedChanged and start or stop the service.
        constantNotificationSwitch.isChecked = MoneySdk.isEnableNotification()

       findViewById<Switch>(R.id.constant_notification_switch).setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
           override fun onCheckedChanged(button: CompoundButton, flag: Boolean) {
               // The flag is stored before the service call so the persisted setting matches the
               // switch even if starting or stopping the service fails.
               MoneySdk.enableNotification(flag)
               if (flag) {
                   JsonStatLogger.getInstance().logEvent("settings_notification_turnon")
                   MoneySdk.notificationServiceStart(this@SettingActivity)
               } else {
                   JsonStatLogger.getInstance().logEvent("settings_notification_turnoff")
                   MoneySdk.notificationServiceStop(this@SettingActivity)
               }
           }

       })



        // Logs a click stat and then opens the widget guide screen.
        findViewById<FrameLayout>(R.id.addWidgetLayout).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                StatLogger.getInstance().logEvent("步数小工具_设置页_点击立即添加", "30114")
                startActivity(Intent(this@SettingActivity,StepWidgetHintActivity::class.java))
            }

        })

        findViewById<FrameLayout>(R.id.money_sdk_settings_about_us_bar).setOnClickListener(
            object: View.OnClickListener{
                override fun onClick(view: View) {
                    startActivity(Intent(this@SettingActivity,AboutActivity::class.java))
                }
            }
        )
    }


}
