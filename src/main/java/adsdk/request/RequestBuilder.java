/*
 * Builds the JSON body for the ad-config request. buildDeviceInfo collects app, device and
 * placement details into one JSON object. buildRequestBody serializes that object, DES-encrypts it
 * with key bytes derived from appSecret, and passes the hex result through Codec.encode. It then
 * signs the result and wraps it with the app key, the sdk app and the handle type.
 */
package adsdk.request;

import adsdk.loader.AdRequest;
import adsdk.loader.crypto.Codec;
import adsdk.crypto.DesCipher;

import android.content.Context;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.common.util.SignUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBuilder {

    public final AdRequest config;
    public final String channelCode;
    public final String oaId;
    public Context context;
    public String appKey;
    public String appSecret;
    public List<String> placementIds;

    public RequestBuilder(Context ctx, String appKey, String appSecret, List<String> placementIds, AdRequest config, String channelCode, String oaId) {

        this.context = ctx;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.placementIds = placementIds;
        this.oaId = oaId;
        this.config = config;
        this.channelCode = channelCode;
    }

    public String buildRequestBody() {
        String JsonStr = "";
        try {
            JSONObject data = new JSONObject();
            String jsonDataStr = buildDeviceInfo().toString();
            // The payload is hex text before Codec.encode, so the receiver must undo both
            // encodings in reverse order before decrypting.
            jsonDataStr = Codec.encode(new DesCipher(DesCipher.deriveKeyBytes(this.appSecret)).encrypt(jsonDataStr));
            // The signature covers the encoded payload followed by a signature of the secret, so
            // it changes whenever either of them changes.
            String sign = SignUtils.sign(jsonDataStr + SignUtils.sign(this.appSecret));
            data.put("data", jsonDataStr);
            data.put("app_key", this.appKey);
            data.put("sdk_app", config.sdkApp);
            data.put("handle_type", 2);
            data.put("sign", sign);
            JsonStr = data.toString();
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return JsonStr;
    }

    public final JSONArray toJsonArray(List<String> list) {
        // Null or empty lists give null, which JSONObject.put treats as removing the key, so
        // placement_ids is then left out.
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray placementIds_arry = new JSONArray();
        for (String placementId : list) {
            placementIds_arry.put(placementId);
        }
        return placementIds_arry;
    }

    public final JSONObject buildDeviceInfo() {
        final JSONObject deviceInfo;
        deviceInfo = new JSONObject();
        try {
            AdRequest config = this.config;
            // In org.json, putting null removes the key, so imei_id, ga_id, days_register, city
            // and days_install never appear in the output.
            deviceInfo.put("imei_id", null);
            deviceInfo.put("android_id", AppUtils.getAndroidId(context));
            deviceInfo.put("ga_id", null);
            deviceInfo.put("oa_id", this.oaId);
            deviceInfo.put("bat_id", config.batId);
            deviceInfo.put("product_name", AppUtils.getProductName(context));
            deviceInfo.put("product_version_name", AppUtils.getVersionName(context));
            deviceInfo.put("days_register", null);
            deviceInfo.put("city", null);
            deviceInfo.put("sdk_version_name", config.sdkVersionName);
            deviceInfo.put("channel_code", channelCode);
            deviceInfo.put("days_install", null);
            deviceInfo.put("pversion", config.platformVersion);
            deviceInfo.put("cversion", AppUtils.getVersionCode(context));
            deviceInfo.put("pkg_name", AppUtils.getPackageName(context));
            deviceInfo.put("country_code_client", DeviceUtils.getCountryCode(context));
            deviceInfo.put("placement_ids", toJsonArray(placementIds));
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return deviceInfo;
    }


}
