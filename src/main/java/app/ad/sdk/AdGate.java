package app.ad.sdk;

import android.content.Context;

import com.pw.WinLib;

/**
 * The WinLib SDK's gate: the adapters load only after the SDK was set up with the app's key.
 */
public class AdGate {
    private static final AdGate INSTANCE = new AdGate();
    private boolean initialized;
    private boolean privacyAgreed;

    public static AdGate getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, boolean debug, boolean test) {
        initialized = appId != null && !appId.isEmpty();
        if (initialized) WinLib.init(context);
    }

    public void agreePrivacyStrategy() {
        privacyAgreed = true;
    }

    public boolean isAvailable() {
        return initialized;
    }
}
