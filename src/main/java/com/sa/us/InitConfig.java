/*
 * Parses one JSON text into an offer id and a package name. Empty text or a parse failure is
 * logged rather than thrown, which leaves the fields at 0 and null.
 */
package com.sa.us;

import android.text.TextUtils;

import d.z.a.LogUtil;
import d.z.a.StringUtils;
import d.z.b.ConfigParser;

import org.json.JSONObject;

public class InitConfig {

    /**
     * The log tag is taken from ConfigParser's class name, not from this class.
     */
    public static final String TAG = ConfigParser.class.getName();

    public int offerId;

    public String packageName;

    public InitConfig(String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                LogUtil.error(TAG, "config empty");
            } else {
                JSONObject jo = new JSONObject(text);
                offerId = jo.optInt("");
                packageName = jo.optString("apkName");
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, StringUtils.format("") + e.toString());
        }
    }

    public int getOfferId() {
        return offerId;
    }

    public String getPackageName() {
        return packageName;
    }
}
