/*
 * Singleton that, when its debug flag is set, writes selected AppInfo values to the error log as
 * labelled lines; with debug false it does nothing.
 */
package sdk.debug;

import app.util.LogUtils;
import app.analytics.AppInfo;

public class DebugKeyLogger {

    private volatile static DebugKeyLogger instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static DebugKeyLogger getInstance() {
        if (null == instance) {
            synchronized (DebugKeyLogger.class) {
                if (null == instance) {
                    instance = new DebugKeyLogger();
                }
            }
        }

        return instance;
    }

    public void printKeys(AppInfo appInfo, boolean debug) {
        if (debug) {
            LogUtils.logError(String.format("appKey = %s", appInfo.appId));
            LogUtils.logError(String.format("bearKey = %s", appInfo.deviceModel));

            LogUtils.logError(String.format("gdtKey = %s", appInfo.appSecret));
            LogUtils.logError(String.format("touTiaoKey = %s", appInfo.appVersion));
            LogUtils.logError(String.format("ksKey = %s", appInfo.osVersion));
            LogUtils.logError(String.format("mvAppKey = %s , mvAppId = %s", appInfo.region, appInfo.language));
            LogUtils.logError(String.format("sigMobAppKey = %s , sigMobAppId = %s", appInfo.carrier, appInfo.timezone));

            LogUtils.logError(String.format("channel = %s", appInfo.channel));
        }
    }


}
