/*
 * Formats statistics events as JSONObjects and writes them to the Android debug log only when
 * DebugFlags.isEnabled(); nothing here sends them elsewhere. Each public method builds an object
 * and ends in logJsonObject, which calls dumpJson. The nested holder class creates the single
 * shared instance.
 */
package c.o.liveduration;

import android.util.Log;

import app.sdk.foreground.config.DebugFlags;
import app.util2.DelimitedBuilder;
import app.util2.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsonObject 统计
 *
 * @see StatLogger
 * @see StatParam
 */
public class JsonStatLogger {
    public final String tag = JsonStatLogger.class.getSimpleName();

    /**
     * The instance is created when this holder class is first used, which happens on the first
     * getInstance call.
     */
    public static class JsonStatLoggerHolder {
        public static JsonStatLogger instance = new JsonStatLogger();

        public static JsonStatLogger getInstance() {
            return instance;
        }
    }

    public static JsonStatLogger getInstance() {
        return JsonStatLoggerHolder.getInstance();
    }

    public JsonStatLogger() {
    }

    /**
     * 记录event
     *
     * @param key json string key
     */
    public void logEvent(String key) {
        // An event with no values: the object stays empty and only the key identifies it.
        JSONObject jsonObject = new JSONObject();
        logJsonObject(key, jsonObject);
    }

    /**
     * 记录键值对
     *
     * @param eventId 事件的key
     * @param param   事件的值
     */
    public void logKeyValue(String eventId, String param) {
        JSONObject jsonObject = new JSONObject();
        try {
            // eventId is both the logged key and the single JSON name. If put throws, the error is
            // logged and the still-empty object is logged anyway.
            jsonObject.put(eventId, param);
        } catch (JSONException e) {
            Logger.error(tag, e);
        }
        logJsonObject(eventId, jsonObject);
    }

    /**
     * 记录 params
     *
     * @param eventId 事件
     * @param params  自定义参数
     * @see StatParam
     */
    public void logParams(String eventId, StatParam... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Later params with the same key overwrite earlier ones, and a null value removes the
            // key. A JSONException stops the loop and, unlike logKeyValue, skips logging entirely.
            if (params != null) {
                for (StatParam param : params) {
                    jsonObject.put(param.key, param.value);
                }
            }
        } catch (JSONException e) {
            Logger.error(tag, "record", e);
            return;
        }
        logJsonObject(eventId, jsonObject);
    }

    /**
     * The same as logParams.
     */
    public void log(String eventId, StatParam... params) {
        logParams(eventId, params);
    }

    /**
     * @param key   事件
     * @param value 事件内容
     */
    public void logJsonObject(String key, JSONObject value) {
        dumpJson(key, value);
    }

    /**
     * Walks names() to log each pair as "key=..., value=...". names() is null for an empty object,
     * so then only the event key is printed. A lookup error is logged and the pairs gathered so
     * far are still printed.
     */
    public final void dumpJson(String key, JSONObject value) {
        if (DebugFlags.isEnabled()) {
            DelimitedBuilder delimitedBuilder = new DelimitedBuilder(";", "[", "]");
            if (value != null) {
                try {
                    JSONArray jsonArray = value.names();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String kay = jsonArray.getString(i);
                            Object o = value.get(kay);
                            delimitedBuilder.append("key=" + kay + ", value=" + o);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(tag, "print stat", e);
                }
            }
            Log.d(tag, "key=" + key + ", JSONObject=" + delimitedBuilder.toString());
        }
    }
}
