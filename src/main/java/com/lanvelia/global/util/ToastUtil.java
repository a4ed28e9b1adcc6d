package com.lanvelia.global.util;

import android.content.Context;
import android.widget.Toast;

import app.foreground.SdkContext;

/**
 * Toasts; calls without a Context (or with a null one) use the Application.
 */
public class ToastUtil {

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context != null ? context : SdkContext.getContext(), msg, duration).show();
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg) {
        show(null, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(null, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        Context c = context != null ? context : SdkContext.getContext();
        show(c, c.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }
}
