package app.util;

import android.content.Context;

import app.foreground.SdkContext;

/**
 * dp to pixels, and the app's version name and code.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static String versionName() {
        return AppUtils.getVersionName(SdkContext.getContext());
    }

    public static String getVersionName() {
        return versionName();
    }

    public static int versionCode() {
        return AppUtils.getVersionCode(SdkContext.getContext());
    }
}
