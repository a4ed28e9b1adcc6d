/*
 * Keeps a home-screen widget showing a step count and turns taps on it into app navigation. Each
 * refresh builds one RemoteViews for every widget id of this provider. The step shown comes from
 * the incoming intent's extra or, when that is absent, from the last step drawn in this process.
 * Taps on the layout or on the icon send broadcasts back to this same provider, and onReceive
 * routes each one to the main screen with a different check index.
 */
package com.module.desktopwidgetlibrary

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import app.router.RouteManager
import com.module.desktopwidgetlibrary.R

class StepWidgetProvider : AppWidgetProvider() {

    /**
     * Action strings are matched in onReceive. refreshAction and stepKey are public so other code
     * can send a refresh broadcast that carries a step count.
     */
    companion object {
        private val clickAction: String = "com.elrivel.widget.receiver.click"
        private val idiomClickAction: String = "com.elrivel.widget.receiver.idiom.click"
        val refreshAction: String = "com.elrivel.widget.receiver.refresh"
        val stepKey: String = "mCurrentStep"
        /**
         * Last step count drawn, shared by all instances in this process. It is not persisted, so
         * it starts at 0 again in a new process.
         */
        @Volatile
        private var lastStep: Int = 0
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive dispatches the standard widget broadcasts, such as updates to onUpdate,
        // before the custom actions below are matched.
        super.onReceive(context, intent)

        Log.v("StepWidgetProvider","onReceive().action:${intent?.action}")

        when(intent?.action){
            // Both tap actions open the same route and differ only in mCheckIndex: 0 for a layout
            // tap and 1 for an icon tap.
            clickAction -> {

                val bundle = Bundle()
                bundle.putInt("mCheckIndex",0)
                RouteManager.navigateWithFlags("/main/main/MainActivity", bundle, 872415232)
            }
            idiomClickAction-> {
                val bundle = Bundle()
                bundle.putInt("mCheckIndex",1)
                RouteManager.navigateWithFlags("/main/main/MainActivity", bundle, 872415232)
            }
            refreshAction -> {
                refreshWidget(context, intent)
            }

            else -> {

            }
        }
    }


    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {

        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Log.v("StepWidgetProvider","onUpdate()")
        // This uses an empty Intent, so the step text falls back to the last step drawn in this process.
        refreshWidget(context, Intent())

    }

    fun refreshWidget(context: Context?, intent: Intent?) {


        // Both broadcasts use request code 10086 but remain separate PendingIntents because their
        // actions differ. FLAG_UPDATE_CURRENT makes an existing match take this intent's extras.
        val clickPendingIntent = Intent(clickAction).apply {
            component = ComponentName(context, StepWidgetProvider::class.java)
        }.let {
            PendingIntent.getBroadcast(
                context,
                10086,
                it,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val idiomClickPendingIntent = Intent(idiomClickAction).apply {
            component = ComponentName(context, StepWidgetProvider::class.java)
        }.let {
            PendingIntent.getBroadcast(
                context,
                10086,
                it,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // Reads the step extra with lastStep as its default and stores the result back, so a later
        // refresh without the extra repeats it. For example, an extra of 532 shows 532 now and
        // again on the next onUpdate.
        val mCurrentStep = intent?.getIntExtra(StepWidgetProvider.stepKey, lastStep)?.also { lastStep = it }
        val appWidgetManager: AppWidgetManager? = AppWidgetManager.getInstance(context)
        val appWidgetIdsNeedToRefresh: IntArray? = appWidgetManager?.getAppWidgetIds(
            ComponentName(context, StepWidgetProvider::class.java)
        )
        val updateViews = RemoteViews(context?.packageName, R.layout.layout_widget_step).apply {
            setTextViewText(R.id.widgetStepTv,mCurrentStep.toString())
            setOnClickPendingIntent(R.id.stepWidgetLayout, clickPendingIntent)
            setOnClickPendingIntent(R.id.widgetIconIv, idiomClickPendingIntent)
        }

        // One RemoteViews is pushed to every id found, so all placed widgets of this provider show
        // the same step and click targets.
        appWidgetManager?.updateAppWidget(appWidgetIdsNeedToRefresh, updateViews)
    }
}
