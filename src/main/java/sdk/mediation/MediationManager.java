/*
 * Singleton that configures the ad loader and fetches placement configs from the mediation
 * gateway, caching them by placement id. getPlacement answers from the cache, or queues its
 * callback in CallbackQueue and starts a fetch. When a load finishes, with success or error, the
 * queued tasks are drained. A loading flag and a 30-second window keep overlapping calls from
 * starting duplicate loads.
 */
package sdk.mediation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import adsdk.loader.AdLoader;
import adsdk.loader.AdRequest;
import app.common.callback.PendingTask;
import app.base.callback.ResultCallback;
import app.util.LogUtils;
import ads.mediation.bridge.MediationReporter;
import sdk.mediation.placement.PlacementConfig;
import app.oaid.OaidManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile MediationManager instance;

    /**
     * Set by each successful load's callback; null until then.
     */
    private String requestId;
    /**
     * loading and lastRequestTime together throttle fetchPlacements; loading is cleared only
     * inside the load callbacks.
     */
    private boolean loading;
    private long lastRequestTime;
    /**
     * Null until a load yields at least one entry, and set back to null when a load leaves it
     * empty.
     */
    private Map<String, PlacementConfig> placements;

    /** Where the placement config is asked for (scheme and host); null for the mediation's own. */
    public static String gatewayHost;

    public static MediationManager getInstance() {
        if (instance == null) {
            synchronized (MediationManager.class) {
                if (instance == null) {
                    instance = new MediationManager();
                }
            }
        }

        return instance;
    }

    public String getRequestId() {
        return requestId;
    }

    public void init(Context context, String appKey, String slotId, String appId, boolean debug, boolean preload) {
        AdLoader.getInstance().setAppId(appId);
        // The value delivered to onOaidResult is handed to setAppKey; nothing here waits for it.
        OaidManager.getInstance().fetchOaid(new OaidManager.OaidResultCallback() {
            @Override
            public void onOaidResult(String result) {
                AdLoader.getInstance().setAppKey(result);
            }
        });

        if (debug) {
            Log.e("Mediation", "目前使用测试中台服务，发正式包必须关闭");
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setPlacementId(appKey);
        builder.setAppId("YOUR_APP_ID");
        builder.setAppSecret("YOUR_APP_SECRET");
        // gatewayHost wins when set; otherwise debug picks the test host and non-debug the
        // production host, and the placement-priority path is appended.
        builder.setUrl((gatewayHost != null ? gatewayHost : debug ? "http://uat.mediation.example" : "https://mediation.example") + "/gateway/open/api/v1/bizsdk/placement/priority");
        builder.setAdType(4);
        builder.setSlotId(slotId);
        builder.setSdkVersion("2.1.5");
        AdLoader.getInstance().init(context, builder.build(), preload);

        // Starts the first fetch with no task, so nothing is queued.
        fetchPlacements(null);
    }

    private void fetchPlacements(PendingTask task) {
        if (task != null) {
            // Pushing and then rewinding makes the new task next in line for poll, so it runs when
            // a load finishes, even if this call is throttled below.
            CallbackQueue.getInstance().push(task);
            CallbackQueue.getInstance().rewind();
        }

        synchronized (this) {
            // Returns early only while a load is flagged and began under 30 s ago. With a request
            // at 0 s, a call at 10 s waits on it, but a call at 40 s starts a new load even if the
            // first has not finished.
            if (loading && lastRequestTime > 0
                    && System.currentTimeMillis() - lastRequestTime < 30 * 1000) {
                return;
            }

            loading = true;
        }

        lastRequestTime = System.currentTimeMillis();
        MediationReporter.getInstance().reportRequestEvent();

        LogUtils.logInfo("请求中台");

        // 加载
        AdLoader.getInstance().load(null, new AdLoader.LoadCallback() {

            @Override
            public void onSuccess(String appKey, String requestId, boolean preload, String placements) {
                // The parameter named placements shadows the field, so the field is reached
                // through MediationManager.this. The appKey argument is the JSON text parsed
                // below.
                MediationManager.this.requestId = requestId;
                // The map is created when absent and dropped again if a fetch leaves it empty.
                // Later fetches add or overwrite entries by placement id.
                if (MediationManager.this.placements == null) {
                    MediationManager.this.placements = new HashMap<>();
                }

                try {
                    JSONArray data = new JSONArray(appKey);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        // Entries whose placement_id is sdk_value are not stored.
                        if ("sdk_value".equals(item.optString("placement_id"))) {
                            continue;
                        }
                        PlacementConfig config = new PlacementConfig(item);
                        MediationManager.this.placements.put(config.getPlacementId(), config);
                    }

                    if (MediationManager.this.placements == null || MediationManager.this.placements.isEmpty()) {
                        MediationManager.this.placements = null;
                        MediationReporter.getInstance().reportArkFinish(false, preload, "data size is 0");
                        LogUtils.logInfo("中台加载失败:data size is 0");
                    } else {
                        MediationReporter.getInstance().reportArkFinish(true, preload, placements);
                        LogUtils.logInfo("中台加载成功");
                    }
                } catch (JSONException e) {
                    // Entries already in the map, from this fetch or earlier ones, are kept; only
                    // an empty map is reset to null.
                    if (MediationManager.this.placements.isEmpty()) {
                        MediationManager.this.placements = null;
                    }
                    MediationReporter.getInstance().reportArkFinish(false, preload, e.getMessage());
                    LogUtils.logError(e);
                }

                PendingTask task;
                // The first drain runs while loading is still true, so a fetchPlacements call made
                // meanwhile queues its task without starting a load. The second drain, after the
                // flag is cleared, picks up tasks pushed between the two steps.
                while ((task = CallbackQueue.getInstance().poll()) != null) {
                    task.run();
                }

                synchronized (MediationManager.this) {
                    loading = false;
                }
                while ((task = CallbackQueue.getInstance().poll()) != null) {
                    task.run();
                }
            }

            @Override
            public void onError(int code, Throwable error, boolean preload) {
                MediationReporter.getInstance().reportArkFinish(false, preload, String.format("%s,%s", error.getMessage(), code));
                LogUtils.logInfo("中台加载失败");

                PendingTask task;
                // On error the cache is left as it was, so queued getPlacement tasks answer null
                // when no earlier fetch filled it.
                while ((task = CallbackQueue.getInstance().poll()) != null) {
                    task.run();
                }

                synchronized (MediationManager.this) {
                    loading = false;
                }
                while ((task = CallbackQueue.getInstance().poll()) != null) {
                    task.run();
                }
            }

        });
    }

    public void getPlacement(String placementId, @NonNull ResultCallback<PlacementConfig> callback) {
        if (placements != null) {
            // Answers at once from the cache, with null for an unknown id; a fetch is started only
            // when the cache is null.
            callback.onResult(placements.get(placementId));
        } else {
            fetchPlacements(new PendingTask() {
                @Override
                public void run() {
                    callback.onResult(placements == null ? null : placements.get(placementId));
                }
            });
        }
    }

}
