/*
 * Starts keep-alive services only from the app's main process and keeps the notification info,
 * mode and listener in static fields. From Lollipop on, start launches JobHandlerService, as a
 * foreground service from Oreo on. Older releases start LocalService and RemoteService together.
 * isMainProcess decides whether start does anything at all.
 */
package keeplive.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

import keeplive.notify.KeepListener;
import keeplive.notify.NotifyInfo;

import com.fanjun.keeplive.service.JobHandlerService;
import com.fanjun.keeplive.service.LocalService;
import com.fanjun.keeplive.service.RemoteService;

public final class KeepAlive {
    /**
     * Defaults to true; start never reads it.
     */
    public static boolean enabled = true;
    //通知栏参数
    public static NotifyInfo notifyInfo;
    //进程保活等级
    public static KeepMode mode;

    public static KeepListener listener;

    /**
     * 在Application中启动保活服务
     */
    public static void start(@NonNull Application application, @NonNull KeepMode keepMode, @NonNull NotifyInfo info, @NonNull KeepListener listener) {
        // Any other process of the app returns here, so it neither overwrites the static fields
        // nor starts services.
        if (!isMainProcess(application)) {
            return;
        }
        notifyInfo = info;
        KeepAlive.listener = listener;
        KeepAlive.mode = keepMode;
        // API 21 and later rely on JobHandlerService alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent serviceintent = new Intent(application, JobHandlerService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26, startForegroundService is needed to start a service while the app
                // may be in the background, and the service must then enter the foreground shortly
                // after.
                application.startForegroundService(serviceintent);
            } else {
                application.startService(serviceintent);
            }
        } else {
            // 5.0以下同时启动本地与远程两个服务
            Intent localIntent = new Intent(application, LocalService.class);
            Intent daemonIntent = new Intent(application, RemoteService.class);
            application.startService(localIntent);
            application.startService(daemonIntent);
        }
    }

    /**
     * 判断是否在主进程
     *
     * @return 是否在主进程
     */
    public static boolean isMainProcess(Application application) {
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        String mainProcessName = "";
        // A null process list makes the check return false, and start then does nothing.
        if (mActivityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    mainProcessName = appProcess.processName;
                    break;
                }
            }
            // The process counts as main only when its name equals the package name; other
            // processes declared by the app carry different names.
            return mainProcessName.equals(application.getPackageName());
        }
        return false;
    }

    /**
     * 保活等级
     */
    public enum KeepMode {
        ENERGY,
        ROGUE;
    }
}
