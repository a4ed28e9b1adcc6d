package com.stepswin.earn

import android.app.Application
import app.analytics.Analytics
import app.analytics.AppInfo
import app.router.RouteManager
import com.social.wechat.WXHelper

/**
 * The app: starts what the screens need before the launcher shows.
 */
open class EarnApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        RouteManager.initRouter(this)
        WXHelper.getInstance().init(this)
        Analytics.getInstance().initializeWithConfig(this, AppInfo.Builder()
                .setAppKey(getString(R.string.ads_app_key))
                .setTtKey(getString(R.string.ads_tt_key))
                .setChannel(getString(R.string.ads_channel))
                .build(), false)
        Analytics.getInstance().setCallback { oaid -> Analytics.getInstance().setUserId(oaid) }
    }
}
