/*
 * Records user-behaviour events. Every record overload packs its arguments into a JSONObject and
 * passes it to recordJSONObject, which first logs the pairs when DebugFlags is enabled and then
 * hands the key and object to StatReporter.report. Callers reach the shared instance through
 * get(), as the presenters do.
 */
package com.lanvelia.stat;

import com.lanvelia.global.util.EliudLog;

import app.sdk.foreground.config.DebugFlags;
import c.o.liveduration.StatParam;
import shared.common.StatReporter;

import java.util.Iterator;
import java.util.StringJoiner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:    用户行为数据记录工具类
 */
public class StatUtil {
    public final String TAG = StatUtil.class.getSimpleName();

    public StatUtil() {
    }

    /**
     * The static instance field is initialised when InstanceHolder is first used, which happens on
     * the first call to get().
     */
    public static class InstanceHolder {
        public static StatUtil instance = new StatUtil();

        public static StatUtil getInstance() {
            return instance;
        }
    }

    public static StatUtil get() {
        return InstanceHolder.getInstance();
    }

    /**
     * Builds a debug line such as "key=ev, JSONObject=[key=a, value=1;key=b, value=2]". A null
     * object prints "[]". If reading a value throws JSONException, the pairs gathered so far are
     * still printed, because the debug line is written after the catch.
     */
    private void printStat(String key, JSONObject jsonObject) {
        if (DebugFlags.isEnabled()) {
            StringJoiner joiner = new StringJoiner(";", "[", "]");
            if (jsonObject != null) {
                try {
                    Iterator<String> iter = jsonObject.keys();
                    while (iter.hasNext()) {
                        String curKey = iter.next();
                        joiner.add("key=" + curKey + ", value=" + jsonObject.get(curKey));
                    }
                } catch (JSONException e) {
                    EliudLog.e(TAG, "print stat", e);
                }
            }

            EliudLog.d(TAG, "key=" + key + ", JSONObject=" + joiner.toString());
        }
    }

    /**
     * Sends an empty JSONObject, so only the event key itself is reported.
     */
    public void record(String key) {
        recordJSONObject(key, new JSONObject());
    }

    /**
     * @param key   上报时的key
     * @param value 上报时的value
     */
    public void record(String key, String value) {
        // The event key is also used as the JSON field name, so record("x", "y") reports key "x"
        // with {"x":"y"}. A failed put is logged, and the object is still reported as it stands.
        JSONObject jo = new JSONObject();
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            EliudLog.e(TAG, e);
        }

        recordJSONObject(key, jo);
    }

    /**
     * @param key   上报时的key
     * @param value 上报时的value
     */
    public void record(String key, int value) {
        // Works like the String overload: record("x", 3) reports key "x" with {"x":3}.
        JSONObject jo = new JSONObject();
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            EliudLog.e(TAG, e);
        }

        recordJSONObject(key, jo);
    }

    /**
     * @param key    上报时的key
     * @param values key-value pair
     */
    public void record(String key, StatParam... values) {
        // A null varargs array reports an empty object. A repeated StatParam key keeps the later
        // value, since put replaces the earlier one. Unlike the single-value overloads, a
        // JSONException here drops the whole event.
        JSONObject jo = new JSONObject();
        if (values != null) {
            try {
                for (StatParam curValue : values) {
                    jo.put(curValue.key, curValue.value);
                }
            } catch (JSONException e) {
                EliudLog.e(TAG, "record", e);
                return;
            }
        }
        recordJSONObject(key, jo);

    }

    /**
     * The debug print always runs before the report, so the logged pairs match what is sent.
     */
    public void recordJSONObject(String key, JSONObject jo) {
        printStat(key, jo);
        StatReporter.report(key, jo);
    }
}
