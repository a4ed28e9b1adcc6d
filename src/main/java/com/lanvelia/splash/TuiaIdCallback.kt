package com.lanvelia.splash

import android.text.TextUtils
import android.util.Log

import com.lanvelia.global.util.http.RequestCallback

import sdk.core.SpUtil

import org.json.JSONObject

/**
 * Stores the a_oId returned by the report so later launches read it instead of the clipboard.
 */
class TuiaIdCallback : RequestCallback {

    override fun success(message: String?) {
        // A malformed body makes the JSONObject constructor throw.
        val res = try { JSONObject(message) } catch (e: Exception) { return }
        val tuiaId = res.optString("a_oId")
        Log.d("MoneySplashActivity", "success tuiaId..$tuiaId")
        // Empty ids are not written, so an earlier stored id is kept.
        if (!TextUtils.isEmpty(tuiaId)) {
            SpUtil.getInstance().putString("tuiaId", tuiaId)
        }
    }

    override fun failed(errorMessage: String) {
        Log.d("MoneySplashActivity", "failed error..$errorMessage")
    }
}
