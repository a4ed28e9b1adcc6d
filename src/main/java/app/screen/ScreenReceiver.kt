package app.screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Turns the system's screen, unlock, power, home-key and battery broadcasts into Listener calls.
 * onBatteryChargingChanged is called when the charging state differs from the last one seen.
 */
class ScreenReceiver(private val context: Context) : BroadcastReceiver() {
    private var listener: Listener? = null
    private var charging: Boolean? = null

    interface Listener {
        fun onScreenOn()
        fun onScreenLocked()
        fun onUnlocked()
        fun onPowerConnected()
        fun onPowerDisconnected()
        fun onHome()
        fun onBatteryChargingChanged(charging: Boolean)
    }

    fun register(listener: Listener) {
        this.listener = listener
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        context.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val listener = listener ?: return
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> listener.onScreenOn()
            Intent.ACTION_SCREEN_OFF -> listener.onScreenLocked()
            Intent.ACTION_USER_PRESENT -> listener.onUnlocked()
            Intent.ACTION_POWER_CONNECTED -> listener.onPowerConnected()
            Intent.ACTION_POWER_DISCONNECTED -> listener.onPowerDisconnected()
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> if (intent.getStringExtra("reason") == "homekey") listener.onHome()
            Intent.ACTION_BATTERY_CHANGED -> {
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                val now = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                if (now != charging) {
                    charging = now
                    listener.onBatteryChargingChanged(now)
                }
            }
        }
    }
}
