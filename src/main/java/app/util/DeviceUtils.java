/*
 * Reads screen metrics, converts dp to pixels and finds an uppercase country code from the SIM,
 * falling back to the default locale.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 设备信息帮助类
 */
public class DeviceUtils {


    /**
     * 获取屏幕像素信息对象
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取国家编号
     */
    public static String getCountryCode(Context context) {
        String ret = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                ret = telephonyManager.getSimCountryIso().toUpperCase();
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
        // The code is still empty here when the service is missing, the SIM reports no country or
        // the lookup threw; the locale's country is used then.
        if (TextUtils.isEmpty(ret)) {
            ret = Locale.getDefault().getCountry().toUpperCase();
        }
        return ret;
    }
}
