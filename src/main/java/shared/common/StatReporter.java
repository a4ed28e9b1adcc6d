package shared.common;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.analytics.Analytics;

/**
 * Sends a JSON stat (StatUtil) to the app's analytics as the event key with its fields as
 * string parameters.
 */
public class StatReporter {

    public static void report(String key, JSONObject jo) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            map.put(name, String.valueOf(jo.opt(name)));
        }
        Analytics.getInstance().trackEvent(key, "", null, map);
    }
}
