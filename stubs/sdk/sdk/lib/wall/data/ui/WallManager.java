// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.data.ui;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sdk.lib.wall.data.AppWallItem;
import sdk.lib.wall.data.bean.AppInfo;

/** The wall: its entries, its reward reports, and how long each offered app has been used. */
public class WallManager {
    private static final WallManager INSTANCE = new WallManager();
    private final Config config = new Config(0.3);
    /** Per package: when its use was last paused (ms), or 0 while it runs. */
    private final Map<String, Long> paused = new HashMap<>();

    public static WallManager getInstance() {
        return INSTANCE;
    }

    /** The entry a page was started with, or null when the text is no entry. */
    public AppWallItem getAppWallItem(String json) {
        try {
            return new AppWallItem(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** Sign-in rewards are read from the app's usage: set up once usage access is granted. */
    public boolean isSetupComplete(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public boolean isDualMode() {
        return false;
    }

    public Config getConfig() {
        return config;
    }

    /** Reports a reward event of an offer (3005 sign-in asked, 10 reward claimed); logged. */
    public void triggerReward(Context context, int event, AppInfo appInfo, String requestId, Runnable done) {
        Log.d("WinLib", "reward " + event + " " + appInfo.packageName + " " + requestId);
        if (done != null) done.run();
    }

    /** Asks for the wall's entries again; the stand-in has no server. */
    public void refreshWall(Context context) {
        Log.d("WinLib", "refresh wall");
    }

    public synchronized void pauseTracking(String packageName, boolean paused) {
        this.paused.put(packageName, paused ? System.currentTimeMillis() : 0L);
    }

    public synchronized void resumeTracking(Context context, AppWallItem item) {
        if (item != null) paused.put(item.getAppInfo().packageName, 0L);
    }

    public static class Config {
        private final double appWallOpenCoin;

        Config(double appWallOpenCoin) {
            this.appWallOpenCoin = appWallOpenCoin;
        }

        /** What opening an offered app pays. */
        public double getAppWallOpenCoin() { return appWallOpenCoin; }
    }
}
