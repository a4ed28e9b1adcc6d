/*
 * Tracks screen and power events once start registers a listener with ScreenReceiver, and reports
 * locks and unlocks to StatLogger. The listener keeps the shared charging flag current from the
 * power-connect, power-disconnect and battery-change callbacks. An unlock report reads that flag,
 * so it sends whichever charge state arrived last.
 */
package app.screen

import android.content.Context
import android.content.Intent
import app.util2.Logger
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import com.lanvelia.out.MoneySdk
import com.lanvelia.screen.LockScreenActivity

object ScreenMonitor {
    /**
     * Shared by all listeners and false until a power or battery callback sets it.
     */
    private var charging: Boolean = false

    fun start(context: Context) {
        val screenState = ScreenReceiver(context.applicationContext)
        screenState.register(ScreenEventListener(context.applicationContext))
    }

    class ScreenEventListener(private val context: Context) : ScreenReceiver.Listener {
        override fun onScreenOn() {
            Logger.log("应用外", "StepApplication - onScreenOn: ")
        }

        override fun onPowerDisconnected() {
            Logger.log("应用外", "断开电源")
            charging = false
        }

        override fun onPowerConnected() {
            Logger.log("应用外", "插入充电")
            charging = true
        }

        override fun onScreenLocked() {
            Logger.log("应用外", "锁屏")
            StatLogger.getInstance().logEvent("lock_screen", "30180")
            // With the lock-screen switch on, the app's lock screen is what the user sees next.
            if (MoneySdk.isEnableLockScreen()) {
                // FLAG_ACTIVITY_NEW_TASK is required because this context is the application
                // context, not an Activity.
                context.startActivity(Intent(context, LockScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        override fun onHome() {
            Logger.log("应用外", "StepApplication - onHome: ")
        }

        override fun onUnlocked() {
            Logger.log("应用外", "解锁屏幕 - 充电状态: $charging")
            StatLogger.getInstance().logEventWithParams("unlock_screen", "30181", StatParam("charge_status", if (charging) 1 else 0))
        }

        override fun onBatteryChargingChanged(charging: Boolean) {
            // The qualified name is needed because the parameter shadows the object's field.
            ScreenMonitor.charging = charging
            Logger.log("应用外", "电量状态改变，是否在充电：$charging")
        }
    }
}
