package com.stepswin.earn

import android.app.Application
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
    }
}
