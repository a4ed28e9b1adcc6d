package com.stepswin.earn

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.Analytics
import app.core.user.VisitorLogin
import app.foreground.monitor.ForegroundMonitor
import app.invite.GameReporter
import app.presenter.SdkConfig
import app.router.RouteManager
import app.screen.ScreenMonitor
import com.lanvelia.out.SdkOptions
import com.social.wechat.WXHelper
import keeplive.core.KeepAlive
import keeplive.notify.KeepListener
import keeplive.notify.NotifyInfo

/**
 * The app: starts what the screens need before the launcher shows.
 */
open class EarnApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        RouteManager.initRouter(this)
        // SdkConfig.init also starts the ad mediation (AdManager.init) with these keys.
        SdkConfig.getInstance().init(this, SdkOptions().apply {
            appKey = getString(R.string.ads_app_key)
            ttKey = getString(R.string.ads_tt_key)
            gdtKey = getString(R.string.ads_gdt_key)
            kuaishouKey = getString(R.string.ads_kuaishou_key)
            bearKey = getString(R.string.ads_bear_key)
            channel = getString(R.string.ads_channel)
            appVer = packageManager.getPackageInfo(packageName, 0).versionCode
        })
        VisitorLogin.login(this)
        GameReporter.register()
        WXHelper.getInstance().init(this)
        Analytics.getInstance().setCallback { oaid -> Analytics.getInstance().setUserId(oaid) }
        ScreenMonitor.start(this)
        KeepAlive.start(this, KeepAlive.KeepMode.ENERGY,
            NotifyInfo(getString(R.string.app_name), getString(R.string.keep_alive_text), 123, null),
            object : KeepListener {
                override fun onStart() {}
                override fun onStop() {}
            })
        // Visible activities tell ForegroundMonitor when the app comes back and when it leaves.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) = ForegroundMonitor.onActivityAdded(activity)
            override fun onActivityResumed(activity: Activity) = ForegroundMonitor.onActivityResumed(activity)
            override fun onActivityPaused(activity: Activity) = ForegroundMonitor.onActivityPaused(activity)
            override fun onActivityStopped(activity: Activity) = ForegroundMonitor.onActivityRemoved(activity)
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
