package app.util2;

import android.content.Context;
import android.content.res.Resources;

import app.util.AppUtils;
import core.device.helper.ScreenUtils;

/**
 * Screen sizes, density and the device's Android id.
 */
public class DeviceInfo {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float screenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    public static int statusBarHeight() {
        return getStatusBarHeight();
    }

    public static int dpToPx(float dp) {
        return (int) (dp * screenDensity() + 0.5f);
    }

    public static String getAndroidId(Context context) {
        return AppUtils.getAndroidId(context);
    }

    public static String getAid(Context context) {
        return getAndroidId(context);
    }

    public static String aid(Context context) {
        return getAndroidId(context);
    }
}
