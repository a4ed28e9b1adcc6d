/*
 * Describes a turntable setup read from JSON with Gson: a comma-separated extraNums string and a
 * list of ConfigColumn entries, each with an id and a type. fromJson builds a fresh object from
 * the text, and getExtraNumList splits extraNums each time it is called.
 */
package com.lanvelia.data;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class TurntableConfig {
    
    public String extraNums;
    public String[] extraNumList;
    public List<ConfigColumn> columns;

    /**
     * Returns a new instance parsed by Gson and leaves this one unchanged. On any exception it
     * prints the stack trace and returns null.
     */
    public TurntableConfig fromJson(String data) {

        try {
            TurntableConfig turntableConfig = new Gson().fromJson(data, TurntableConfig.class);

            return turntableConfig;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ConfigColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<ConfigColumn> columns) {
        this.columns = columns;
    }

    // Splits the comma-separated extraNums; null when it is empty
    public String[] getExtraNumList() {
        String[] result = null;

        if (!TextUtils.isEmpty(extraNums)) {
            // For example "5,10,20" gives {"5","10","20"}. String.split drops trailing empty
            // strings, so "5,10," gives two items, and items are not trimmed, so "5, 10" yields "
            // 10".
            result = extraNums.split(",");
        }

        return result;
    }

    public String getExtraNums() {
        return extraNums;
    }

    public void setExtraNums(String extraNums) {
        this.extraNums = extraNums;
    }

    public class ConfigColumn {
        public String id;
        public int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
