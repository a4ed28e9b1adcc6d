package app.util;

import android.content.Context;

import app.foreground.SdkContext;

/**
 * The screens' name for NetworkUtils; calls without a Context use the Application.
 */
public class NetworkUtil {

    public static boolean isAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context != null ? context : SdkContext.getContext());
    }

    public static boolean isConnected() {
        return isAvailable(null);
    }
}
