package com.lanvelia.global.util;

import android.content.Context;
import android.content.res.Resources;

import app.util2.DeviceInfo;

/**
 * The older pages' name for the device helper (app.util2.DeviceInfo).
 */
public class MachineUtil {

    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    public static int getScreenWidth() {
        return DeviceInfo.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceInfo.screenHeight();
    }

    public static int getStateBarHeight() {
        return DeviceInfo.getStatusBarHeight();
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
