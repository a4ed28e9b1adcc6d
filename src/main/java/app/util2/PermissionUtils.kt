package app.util2

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Runtime permissions: asks for those not held yet through a view-less fragment and hands the
 * grant results to the callback; when all are held, the callback gets them at once.
 */
object PermissionUtils {

    interface ResultCallback {
        fun onResult(permissions: Array<String>?, grantResults: IntArray?)
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun requestPermissions(activity: Activity?, permissions: Array<String>, callback: ResultCallback) {
        if (activity == null) {
            return
        }
        if (permissions.all { hasPermission(activity, it) } || activity !is FragmentActivity) {
            callback.onResult(permissions, IntArray(permissions.size) { i ->
                if (hasPermission(activity, permissions[i])) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            })
            return
        }
        val fragment = RequestFragment()
        fragment.callback = callback
        fragment.permissions = permissions
        activity.supportFragmentManager.beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        var callback: ResultCallback? = null
        var permissions: Array<String> = emptyArray()

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, 1)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            callback?.onResult(this.permissions, grantResults)
            callback = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }
}
