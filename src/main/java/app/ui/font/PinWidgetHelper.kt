/*
 * Asks the launcher to pin the step widget and returns whether the request went out.
 */
package app.ui.font

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import c.o.liveduration.StatLogger
import com.module.desktopwidgetlibrary.StepWidgetProvider

object PinWidgetHelper {
    fun requestPinWidget(context: Context): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val myProvider = ComponentName(context, StepWidgetProvider::class.java)
        // Pin requests need Android O (API 26) or later plus launcher support; otherwise the
        // method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if ((appWidgetManager?.isRequestPinAppWidgetSupported) == true) {
                appWidgetManager.requestPinAppWidget(myProvider, null, null)
                // True means the request was sent, not that the user added the widget.
                StatLogger.getInstance().logEvent("步数小工具_小工具_成功发起添加请求", "30117")
                return true
            }
        }
        return false
    }
}
