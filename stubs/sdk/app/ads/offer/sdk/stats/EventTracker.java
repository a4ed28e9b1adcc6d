// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer.sdk.stats;

import android.util.Log;

/** The SDK's event log: the stand-in logs each event and sends nothing. */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(int event, int count, String extra, int sourceType, String sourceId, String placementId,
                      float downX, float downY, float upX, float upY, int clickType, String requestId, int taskType,
                      String taskId, int step, int coinCount, String reason, String message, double price,
                      double bid, String packageName, String adId, String downloadUrl, String channel, String orderId) {
        Log.d("WinLib", "event " + event + " " + placementId + " " + adId + " " + packageName);
    }
}
