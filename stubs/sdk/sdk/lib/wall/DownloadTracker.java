// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads of the wall's apps, by package, and who listens to them. The stand-in has no files to
 * fetch: a download reports 20 % a step and then its end.
 */
public class DownloadTracker {
    private static final DownloadTracker INSTANCE = new DownloadTracker();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final long STEP_MILLIS = 200;
    private final Map<String, List<Callback>> listeners = new HashMap<>();

    public static DownloadTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String packageName, Callback callback) {
        listeners.computeIfAbsent(packageName, k -> new ArrayList<>()).add(callback);
    }

    public synchronized void removeListener(String packageName, Callback callback) {
        List<Callback> list = listeners.get(packageName);
        if (list != null) list.remove(callback);
    }

    private synchronized List<Callback> of(String packageName) {
        List<Callback> list = listeners.get(packageName);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void download(String packageName) {
        for (int step = 1; step <= 5; step++) {
            int percent = step * 20;
            MAIN.postDelayed(() -> {
                for (Callback c : of(packageName)) c.onProgress(percent);
            }, step * STEP_MILLIS);
        }
        MAIN.postDelayed(() -> {
            for (Callback c : of(packageName)) c.onFinished(packageName, packageName + ".apk");
        }, 6 * STEP_MILLIS);
    }

    public interface Callback {
        void onProgress(int percentage);

        void onFinished(String packageName, String downloadFilePath);
    }
}
