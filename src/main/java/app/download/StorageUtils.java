/*
 * Chooses the app's external files directory when external storage is mounted and that directory
 * is available, and otherwise its internal files directory; getDownloadDir creates and returns a
 * download folder beneath that root.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.foreground.SdkContext;

public class StorageUtils {
    public static String getStorageRoot() {
        Context applicationContext = SdkContext.getContext();
        String storageStatus = Environment.getExternalStorageState();
        String rootPath = null;
        if(Environment.MEDIA_MOUNTED.equals(storageStatus)) {
            File externalParentFile = applicationContext.getExternalFilesDir(null);
            // getExternalFilesDir can return null even when storage is mounted, so the internal
            // fallback below covers that case too.
            if(externalParentFile != null) {
                rootPath = externalParentFile.getAbsolutePath();
            }
        }
        if(TextUtils.isEmpty(rootPath)) {
            rootPath = applicationContext.getFilesDir().getAbsolutePath();
        }
        return rootPath;
    }

    public static String getDownloadDir() {
        File file = new File(getStorageRoot() + File.separatorChar + "download");
        if((!file.exists()) || (!file.isDirectory())) {
            // The path is returned whatever mkdirs reports.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
