package core.module.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import java.io.File

/**
 * The installed check and the system install prompt for the home tab's download-app task.
 */
object ApkUtil {
    fun isInstalled(context: Context, packageName: String): Boolean {
        if (packageName.isEmpty()) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Opens the system installer on [dir]/[fileName], shared through the app's FileProvider. */
    fun install(activity: Activity, dir: String, fileName: String) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(dir, fileName))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
