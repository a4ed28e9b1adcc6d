// Stand-in for the mini-game SDK (com.cmcm.cmgame; d.i.a is its obfuscated core): only the members the app calls.
package d.i.a.l;

import android.app.Activity;
import android.os.Build;

import d.i.a.GameManager;
import d.i.a.b.UserManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the JS bridge tells a game: the device, the host app, the user; no reward or VIP offers. */
public final class SdkConfig {
    private SdkConfig() {
    }

    public static Map<String, Object> getDeviceParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("sdk_int", Build.VERSION.SDK_INT);
        return params;
    }

    /** The host app's package name, while a game list is shown. */
    public static String getAppId() {
        Activity host = GameManager.host();
        return host == null ? "" : host.getPackageName();
    }

    public static String getUid() {
        return UserManager.getInstance().getUid();
    }

    public static boolean isShowReward() {
        return false;
    }

    public static boolean isShowVip() {
        return false;
    }
}
