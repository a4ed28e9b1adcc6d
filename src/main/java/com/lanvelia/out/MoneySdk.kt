package com.lanvelia.out

import android.content.Context
import app.foreground.prefs.LocalPrefs
import app.presenter.SdkConfig
import com.lanvelia.service.NotificationService

/** The app's SDK facade: what the screens ask of the options given to SdkConfig.init. */
object MoneySdk {

    @JvmStatic
    fun getChannel(): String = SdkConfig.getInstance().options?.channel ?: ""

    /** The settings switches: the ongoing notification (on by default) and the lock screen. */
    @JvmStatic
    fun isEnableNotification(): Boolean = LocalPrefs.get().getBoolean("enable_notification", true)

    @JvmStatic
    fun enableNotification(enable: Boolean) = LocalPrefs.get().putBoolean("enable_notification", enable)

    @JvmStatic
    fun notificationServiceStart(context: Context) = NotificationService.start(context)

    @JvmStatic
    fun notificationServiceStop(context: Context) = NotificationService.stop(context)

    @JvmStatic
    fun isEnableLockScreen(): Boolean = LocalPrefs.get().getBoolean("enable_lock_screen", false)

    @JvmStatic
    fun enableLockScreen(enable: Boolean) = LocalPrefs.get().putBoolean("enable_lock_screen", enable)
}
