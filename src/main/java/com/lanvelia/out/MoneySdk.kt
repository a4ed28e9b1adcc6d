package com.lanvelia.out

import android.content.Context
import app.foreground.prefs.LocalPrefs
import app.presenter.SdkConfig
import com.lanvelia.service.NotificationService

/**
 * The app's SDK facade: what the screens ask of the options given to SdkConfig.init, and the
 * ongoing notification's switch.
 */
object MoneySdk {

    @JvmStatic
    fun getChannel(): String = SdkConfig.getInstance().options?.channel ?: ""

    private const val KEY_NOTIFICATION = "key_enable_notification"

    /** Whether the ongoing notification is on; it is until the user turns it off in the settings. */
    @JvmStatic
    fun isEnableNotification(): Boolean = LocalPrefs.getInstance().getBoolean(KEY_NOTIFICATION, true)

    @JvmStatic
    fun enableNotification(enable: Boolean) {
        LocalPrefs.getInstance().putBoolean(KEY_NOTIFICATION, enable)
    }

    @JvmStatic
    fun notificationServiceStart(context: Context) = NotificationService.start(context)

    @JvmStatic
    fun notificationServiceStop(context: Context) = NotificationService.stop(context)

    @JvmStatic
    fun isEnableLockScreen(): Boolean = LocalPrefs.getInstance().getBoolean("key_enable_lock_screen", false)

    @JvmStatic
    fun enableLockScreen(enable: Boolean) = LocalPrefs.getInstance().putBoolean("key_enable_lock_screen", enable)
}
