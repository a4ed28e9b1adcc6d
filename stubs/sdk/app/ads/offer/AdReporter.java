// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ads.offer.sdk.slot.Refresh.RefreshListener;

/** Reports an offer's steps to the SDK's server: logged; a task report is taken at once. */
public class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Context context, int event, String entity, int coinTask, String path) {
        Log.d("WinLib", "offer event " + event + " " + entity);
    }

    /** step: 1 downloaded, 2 installed; flag 1 when the app was found active. */
    public void reportTask(String entity, int coinTask, String adId, String adTitle, String adDesc, String pkg,
                           String path, int step, int flag, int sourceType, String sourceId, String placementId,
                           String adType, String taskId, int coinCount, String orderId, int code, RefreshListener listener) {
        Log.d("WinLib", "offer task " + entity + " step " + step + " flag " + flag + " " + pkg);
        if (listener != null) MAIN.post(listener::refresh);
    }

    public void reportDownload(Context context, int sourceType, int adType, String pkg, String adId, String adTitle,
                               String adDesc, String reason, String message, String extra, String entity, int coinTask) {
        Log.d("WinLib", "offer download " + entity + " " + pkg);
    }
}
