/*
 * Runs a consent sequence that ends every path in the caller's onComplete: a PrivacyDialog, then
 * on agreement a PermissionDialog, then a runtime request for four permissions. LocalPrefs keeps
 * the state across launches: SHOW_KEY and SHOW_TIME_KEY record the first answer, NO_SHOW_KEY stops
 * the sequence after the second answer, and AGREE_KEY remembers privacy consent for Analytics.
 * canShowAgain links shouldShowDialog to the dialog callbacks, so requestPermissions must call
 * shouldShowDialog before it reads that flag.
 */
package app.permission.dialog

import android.Manifest
import android.app.Activity
import app.analytics.Analytics
import app.dialog3.PermissionDialog
import app.dialog3.PrivacyDialog
import app.foreground.prefs.LocalPrefs
import app.util2.PermissionUtils
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class PermissionFlow(val activity: Activity) {

    companion object {
        private const val SHOW_KEY = "permission_show"
        private const val SHOW_TIME_KEY = "permission_show_time"
        private const val NO_SHOW_KEY = "permission_no_show"
        private const val AGREE_KEY = "pricvacy_agree"
    }

    private var agreementDialog: PermissionDialog? = null
    private var permissionDialog: PrivacyDialog? = null
    /**
     * Stays true until shouldShowDialog decides this is the second showing; the dialog callbacks
     * then write NO_SHOW_KEY instead of a new show time.
     */
    private var canShowAgain = true

    interface PermissionCallback {
        fun onComplete()
    }

    fun dismissDialogs() {
        permissionDialog?.dismiss()
        agreementDialog?.dismiss()
    }

    /**
     * On first launch, with no SHOW_KEY, this gives true. After the first answer it gives true
     * only once two or more calendar days have passed, and it marks that showing as the last one.
     */
    fun shouldShowDialog(): Boolean {
        if (LocalPrefs.getInstance().getBoolean(NO_SHOW_KEY, false)) {
            return false
        }

        if (LocalPrefs.getInstance().getBoolean(SHOW_KEY, false)) {
            val showTime = LocalPrefs.getInstance().getLong(SHOW_TIME_KEY, 0)
            val current = System.currentTimeMillis()

            // Whole calendar days in the default time zone are compared. Shown on the 10th and
            // checked on the 12th gives 2, so it shows again. Shown on the 30th and checked on the
            // 2nd of the next month counts the days between, across the month end.
            if (showTime != 0L && current > showTime) {
                try {
                    val showDayInt = TimeUnit.MILLISECONDS.toDays(showTime + TimeZone.getDefault().getOffset(showTime))
                    val currentDayInt = TimeUnit.MILLISECONDS.toDays(current + TimeZone.getDefault().getOffset(current))
                    if (currentDayInt - showDayInt >= 2) {
                        canShowAgain = false
                        return true
                    }
                } catch (e: Exception) {
                    // Error parsing day numbers
                }
            }
            // Shown before but less than two days ago, a missing stored time, or a clock earlier
            // than the stored time all keep the dialog hidden.
            return false
        }
        return true
    }

    /**
     * Recording when the first answer was given starts the two-day wait that shouldShowDialog
     * measures.
     */
    fun saveShowState() {
        LocalPrefs.getInstance().putBoolean(SHOW_KEY, true)
        LocalPrefs.getInstance().putLong(SHOW_TIME_KEY, System.currentTimeMillis())
    }

    fun requestPermissions(callback: PermissionCallback) {
        // Consent given on an earlier launch is passed to Analytics again before any decision
        // about dialogs.
        if (LocalPrefs.getInstance().getBoolean(AGREE_KEY, false)) {
            Analytics.getInstance().setPrivacyAgreed(true)
        }

        if (!shouldShowDialog()) {
            callback.onComplete()
            return
        }

        // On the last showing, a user who already holds all four permissions skips the dialogs;
        // this path does not write NO_SHOW_KEY.
        if (hasAllPermissions() && !canShowAgain) {
            callback.onComplete()
            return
        }

        permissionDialog = PrivacyDialog(activity, object : PrivacyDialog.PrivacyCallback {
            override fun onAgree() {
                LocalPrefs.getInstance().putBoolean(AGREE_KEY, true)
                Analytics.getInstance().setPrivacyAgreed(true)
                
                // The first answer stores the show time; the second sets NO_SHOW_KEY, so
                // shouldShowDialog returns false from then on.
                if (canShowAgain) {
                    saveShowState()
                } else {
                    LocalPrefs.getInstance().putBoolean(NO_SHOW_KEY, true)
                }
                
                permissionDialog?.dismiss()
                
                agreementDialog = PermissionDialog(activity, object : PermissionDialog.PermissionCallback {
                    override fun next() {
                        agreementDialog?.dismiss()
                        
                        val permissions = arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                        
                        // onComplete runs whatever the grant results are, so callers get no sign
                        // of which permissions were denied.
                        PermissionUtils.requestPermissions(activity, permissions, object : PermissionUtils.ResultCallback {
                            override fun onResult(permissions: Array<String>?, grantResults: IntArray?) {
                                callback.onComplete()
                            }
                        })
                    }
                })
                agreementDialog?.show()
            }

            // Declining privacy skips the permission request entirely but still counts as a
            // showing.
            override fun onDisagree() {
                if (canShowAgain) {
                    saveShowState()
                } else {
                    LocalPrefs.getInstance().putBoolean(NO_SHOW_KEY, true)
                }
                permissionDialog?.dismiss()
                callback.onComplete()
            }
        })
        permissionDialog?.show()
    }

    /**
     * Checks the same four permissions that the agreement path requests, and stops at the first
     * one not held.
     */
    fun hasAllPermissions(): Boolean {
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false
        }
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            return false
        }
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false
        }
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return false
        }
        return true
    }

    /**
     * Gives the day of the month as two digits in the default time zone; SimpleDateFormat treats
     * the Long as epoch milliseconds.
     */
    fun formatDay(timeMillis: Long): String {
        val format = SimpleDateFormat("dd")
        return format.format(timeMillis)
    }
}
