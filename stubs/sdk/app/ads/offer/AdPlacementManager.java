// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

import android.content.Context;

import app.ad.sdk.AdGate;

/** Whether the offer wall is on: it is once the SDK was started with the app's key. */
public class AdPlacementManager {
    private static final AdPlacementManager INSTANCE = new AdPlacementManager();

    public static AdPlacementManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(Context context) {
        return AdGate.getInstance().isAvailable();
    }
}
