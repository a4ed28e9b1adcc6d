package app.adplacement

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.Analytics
import app.analytics.AppInfo
import app.util.AppUtils
import sdk.lifecycle.SessionTracker

/**
 * The screens' entry to the ad mediation: starts it, keeps the listener that hears of rewards
 * earned outside a single load, and knows the activity on top.
 */
object AdManager {

    interface AdListener {
        fun onRewarded()
    }

    /** Follows the resumed activity, for dialogs shown from ad callbacks. */
    class AppStateManager : Application.ActivityLifecycleCallbacks {
        var topActivity: Activity? = null

        override fun onActivityResumed(activity: Activity) {
            topActivity = activity
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (topActivity === activity) topActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    private var adListener: AdListener? = null
    private val appStateManager = AppStateManager()

    /** The mediation runs in the main process only. */
    @JvmStatic
    fun shouldInit(app: Application): Boolean = AppUtils.isMainProcess(app)

    @JvmStatic
    fun init(app: Application, appInfo: AppInfo, debug: Boolean) {
        SessionTracker.getInstance().addCallback(appStateManager)
        Analytics.getInstance().initializeWithConfig(app, appInfo, debug)
    }

    @JvmStatic
    fun init(listener: AdListener?) {
        adListener = listener
    }

    @JvmStatic
    fun shutdown() {
        adListener = null
    }

    @JvmStatic
    fun getAdListener(): AdListener? = adListener

    @JvmStatic
    fun getAppStateManager(): AppStateManager = appStateManager
}
