/*
 * Builds the two ark events, request and finish. Each uses its code for both code fields and is
 * tagged with the current MediationManager request id.
 */
package ads.mediation.bridge.event;

import app.util.LogUtils;

import com.analysis.entity.EventEntity;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.mediation.MediationManager;

public class ArkEventFactory {

    public static EventEntity buildRequestEvent() {
        return new EventEntity("ark_request", "201", null, "201",
                MediationManager.getInstance().getRequestId(), 1, null);
    }

    /**
     * The payload is {"network":1} when rankNumber is true and {"network":0} otherwise. stop sets
     * the status to 1 or 0, and errorMessage becomes the reason.
     */
    public static EventEntity buildFinishEvent(boolean stop, boolean rankNumber, String errorMessage) {
        JSONObject json = new JSONObject();
        try {
            int i;
            String str = "network";
            if (rankNumber) {
                i = 1;
            } else {
                i = 0;
            }
            json.put(str, i);
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
        return new EventEntity("ark_finish", "202", json.toString(), "202",
                MediationManager.getInstance().getRequestId(), stop ? 1 : 0, errorMessage);
    }
}
