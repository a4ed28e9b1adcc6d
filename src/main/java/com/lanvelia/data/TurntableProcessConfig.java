/*
 * Gson model for turntable process settings: a daily use count and an optional list of extra award
 * configs, which is null when the JSON lacks that field.
 */
package com.lanvelia.data;

import android.support.annotation.Nullable;

import com.lanvelia.global.util.EliudLog;

import com.google.gson.Gson;

import java.util.List;

public class TurntableProcessConfig {
    public static final String TAG = "TurntableProcessConfig";

    /**
     * Stays 0 when the JSON has no oneDayUseNum, because Gson leaves a missing field at its
     * default.
     */
    public int oneDayUseNum;
    @Nullable
    public List<TurntableProcessConfig_ExtraAwardConfig> extraAwardConfig;

    /**
     * Parses into a new object rather than filling this one. Any exception is logged through
     * EliudLog under TAG, and the method then returns null.
     */
    public TurntableProcessConfig fromJson(String data) {

        try {
            TurntableProcessConfig config = new Gson().fromJson(data, TurntableProcessConfig.class);

            return config;
        } catch (Exception e) {
            EliudLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "TurntableProcessConfig{" +
                "oneDayUseNum=" + oneDayUseNum +
                ", extraAwardConfig=" + extraAwardConfig +
                '}';
    }
}
