/*
 * Fixed-size centered prompt that invites the user to add the step widget and shows a random count
 * of users who have turned it on. The close and open buttons each log a stat event and dismiss;
 * the open button first asks PinWidgetHelper to request the widget.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.util2.DeviceInfo
import c.o.liveduration.StatLogger
import app.ui.font.PinWidgetHelper
import com.lanvelia.R
import java.util.Random

/**
 * 计步小组件
 */
class StepWidgetHintDialog(activity: Activity): Dialog(activity, R.style.money_sdk_leave_dialog) {

    init {
        setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_step_widget_hint, null, false))
        // Back and outside touches do not close it, so only the two buttons do.
        setCancelable(false)
        window?.setGravity(Gravity.CENTER)
        window?.attributes?.width = DeviceInfo.dpToPx(286f)
        window?.attributes?.height = DeviceInfo.dpToPx(274f)


        val onNumTv = findViewById<TextView>(R.id.openNumTv)
        // nextInt(30000) gives 0 to 29999, so the count runs from 50000 to 79999 and is drawn anew
        // for each dialog.
        val openNum = Random().nextInt(30000)+50_000
        onNumTv.text = "${openNum}人已开启"

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            StatLogger.getInstance().logEvent("步数小工具_开启弹窗_自动弹窗点击关闭", "30113")
            dismiss()
        }

        findViewById<TextView>(R.id.btn_know).setOnClickListener {
            StatLogger.getInstance().logEvent("步数小工具_开启弹窗_自动弹窗点击开启", "30112")
            PinWidgetHelper.requestPinWidget(activity.applicationContext)
            dismiss()
        }
    }
}
