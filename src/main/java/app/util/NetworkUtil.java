package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.foreground.SdkContext;

/**
 * Whether the device has a connected network; calls without a Context use the Application.
 */
public class NetworkUtil {

    public static boolean isAvailable(Context context) {
        Context c = context != null ? context : SdkContext.getContext();
        ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isAvailable(null);
    }
}
