package com.stepswin.earn

import android.app.Application
import app.router.RouteManager

/**
 * The app: starts what the screens need before the launcher shows.
 */
open class EarnApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        RouteManager.initRouter(this)
    }
}
