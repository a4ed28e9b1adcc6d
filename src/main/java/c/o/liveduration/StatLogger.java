/*
 * Collects StatParam pairs into a map, sends key, event and map to Analytics.trackEvent, and
 * echoes the same data to the debug log when DebugFlags.isEnabled(). logEvent and report both
 * funnel into logEventWithParams.
 */
package c.o.liveduration;

import android.util.Log;

import app.analytics.Analytics;
import app.sdk.foreground.config.DebugFlags;
import app.util2.DelimitedBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计类,自定义参数
 *
 * @see StatParam
 * @see JsonStatLogger
 */
public class StatLogger {

    public static class StatLoggerHolder {
        public static StatLogger instance = new StatLogger();

        public static StatLogger getInstance() {
            return instance;
        }
    }

    public static StatLogger getInstance() {
        return StatLoggerHolder.getInstance();
    }

    public StatLogger() {
    }

    public final String tag = StatLogger.class.getSimpleName();

    public void logEvent(String key, String event) {
        logEventWithParams(key, event, (StatParam[]) null);
    }

    /**
     * 自定义事件和参数统计
     *
     * @param key    事件
     * @param event  事件类型
     * @param params 自定义参数
     * @see StatParam
     */
    public void logEventWithParams(String key, String event, StatParam... params) {
        // Null params are skipped and duplicate keys keep the last value. The map is sent even
        // when empty, with null as the third trackEvent argument.
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (StatParam param : params) {
                if (param != null) {
                    map.put(param.key, param.value);
                }
            }
        }
        Analytics.getInstance().trackEvent(key, event, null, map);
        dumpEvent(key, event, map);
    }

    /**
     * The same as logEventWithParams.
     */
    public void report(String key, String event, StatParam... params) {
        logEventWithParams(key, event, params);
    }

    /**
     * Pairs come from a HashMap, so their logged order is not the order the params were passed in.
     */
    public final void dumpEvent(String key, String event, HashMap<String, String> map) {
        if (DebugFlags.isEnabled()) {
            DelimitedBuilder delimitedBuilder = new DelimitedBuilder(";", "[", "]");
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    delimitedBuilder.append("key=" + entry.getKey() + ", value=" + entry.getValue());
                }
            }
            Log.d(tag, "key=" + key + ", eventId=" + event + " JSONObject=" + delimitedBuilder.toString());
        }
    }
}
