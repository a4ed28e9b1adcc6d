/*
 * Turns ad event fields into EventEntity objects. Four public builders each fix the fields their
 * event kind lacks (network and load time, play time, material or clickControl) and delegate to
 * buildEventFull. buildEventFull writes the fields into a JSONObject, optionally logs a
 * column-aligned debug line, and wraps the JSON string with the event name, code, status, reason
 * and current request id. padRight and logTrack serve only that debug line.
 */
package ads.mediation.bridge.event;

import ads.sdk.AdData;
import app.ad.material.AdMaterial;
import app.analytics.DefaultAnalytics;
import app.error.AdError3;
import app.util.LogUtils;
import sdk.mediation.MediationManager;

import android.text.TextUtils;
import android.util.Log;

import com.analysis.entity.EventEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackEventBuilder {

    /**
     * Keeps network and loadTime; clickControl, material and AdMaterial are null and play time is
     * zero.
     */
    public static EventEntity buildEventWithFloat(String eventName, String eventCode, int status, String adId,
                                           String mediationPlacementId, String placementId, String realId,
                                           String adsSource, String adType, String loadAdFormats, String network,
                                           float loadTime, String reason, int adStatusBefore, String requestCode,
                                           AdError3 error, AdData adData) {
        return buildEventFull(eventName, eventCode, status, adId, mediationPlacementId, placementId, realId,
                adsSource, adType, loadAdFormats, network, loadTime, reason, null, adStatusBefore, null, null,
                requestCode, 0.0F, error, adData);
    }

    /**
     * Keeps clickControl, material, AdMaterial and play time; network is null and load time is
     * zero.
     */
    public static EventEntity buildEventWithMaterial(String eventName, String eventCode, int status, String adId,
                                              String mediationPlacementId, String placementId, String realId,
                                              String adsSource, String adType, String loadAdFormats, String reason,
                                              String clickControl, int adStatusBefore, String material,
                                              AdMaterial adMaterial, String requestCode, float playTime,
                                              AdError3 error, AdData adData) {
        return buildEventFull(eventName, eventCode, status, adId, mediationPlacementId, placementId, realId,
                adsSource, adType, loadAdFormats, null, 0.0F, reason, clickControl, adStatusBefore, material,
                adMaterial, requestCode, playTime, error, adData);
    }

    /**
     * Everything optional is null or zero except reason and clickControl.
     */
    public static EventEntity buildSimpleEvent(String eventName, String eventCode, int status, String adId,
                                        String mediationPlacementId, String placementId, String realId,
                                        String adsSource, String adType, String loadAdFormats, String reason,
                                        String clickControl, int adStatusBefore, String requestCode, AdError3 error,
                                        AdData adData) {
        return buildEventFull(eventName, eventCode, status, adId, mediationPlacementId, placementId, realId,
                adsSource, adType, loadAdFormats, null, 0.0F, reason, clickControl, adStatusBefore, null, null,
                requestCode, 0.0F, error, adData);
    }

    /**
     * Like buildEventWithMaterial, but with no AdMaterial object.
     */
    public static EventEntity buildEventWithRequest(String eventName, String eventCode, int status, String adId,
                                             String mediationPlacementId, String placementId, String realId,
                                             String adsSource, String adType, String loadAdFormats, String reason,
                                             String clickControl, int adStatusBefore, String material,
                                             String requestCode, float playTime, AdError3 error, AdData adData) {
        return buildEventFull(eventName, eventCode, status, adId, mediationPlacementId, placementId, realId,
                adsSource, adType, loadAdFormats, null, 0.0F, reason, clickControl, adStatusBefore, material, null,
                requestCode, playTime, error, adData);
    }

    public static EventEntity buildEventFull(String eventName, String eventCode, int status, String adId,
                                              String mediationPlacementId, String placementId, String realId,
                                              String adsSource, String adType, String loadAdFormats, String network,
                                              float loadTime, String reason, String clickControl, int adStatusBefore,
                                              String material, AdMaterial adMaterial, String requestCode,
                                              float playTime, AdError3 error, AdData adData) {
        // org.json's put removes the key when the value is null, so null string fields simply do
        // not appear in the payload. adstatus_before is always written as a number.
        JSONObject json = new JSONObject();
        try {
            json.put("ad_id", adId);
            json.put("mediation_placement_id", mediationPlacementId);
            json.put("placement_id", placementId);
            json.put("adstatus_before", adStatusBefore);
            json.put("ad_type", adType);
            json.put("ads_source", adsSource);
            json.put("network", network);
            json.put("material", material);
            json.put("requestCode", requestCode);
            json.put("loadAdFormats", loadAdFormats);
            json.put("clickcontrol", clickControl);
            // Stored as a string and only when positive, so the 0.0F passed by the wrappers leaves
            // the key out; 2.5F becomes "2.5".
            if (playTime > 0.0f) {
                json.put("playtime", String.valueOf(playTime));
            }
            // Same rule as playtime: a load time of 1.25F is written as "1.25", and a zero or
            // negative value is omitted.
            if (loadTime > 0.0f) {
                json.put("loadTime", String.valueOf(loadTime));
            }
            if (adMaterial != null) {
                adMaterial.getImageUrl();
                // events carrying material details are unsupported and fail here
                throw new NullPointerException();
            } else {
                json.put("real_id", realId);
                if (error != null) {
                    error.getCode();
                    // events carrying error details are unsupported and fail here
                    throw new NullPointerException();
                } else if (adData != null) {
                    json.put("data", adData.getId());
                    json.put("unique_request_ID", adData.getName());
                    json.put("return_type", adData.getUrl());

                    json.put("return_time", adData.getTitle());
                    String str = String.format("data = %s , unique_request_ID = %s , return_type = %s, return_time = %s",
                            adData.getId(), adData.getName(), adData.getUrl(), adData.getTitle());
                    LogUtils.logInfo(str);
                }
            }
        } catch (JSONException e) {
            // A JSON failure is logged, and the event is still built from the keys added before
            // it.
            LogUtils.logError(e);
        }
        // The debug line is built only in debug mode. loadTime arrives as text, so an unset time
        // shows as "0.0".
        if (DefaultAnalytics.getInstance().getDebugMode()) {
            logTrack(eventName, eventCode, status, mediationPlacementId, placementId, adsSource, adType, String.valueOf(loadTime), reason, requestCode, adId, loadAdFormats);
        }
        // eventCode fills both code positions, and the request id is read from MediationManager at
        // the moment the event is built.
        return new EventEntity(eventName, eventCode, json.toString(), eventCode, MediationManager.getInstance().getRequestId(), status, reason);
    }

    /**
     * Pads with spaces to at least n characters and never truncates; null counts as empty. For
     * example, padRight("ab", 4) gives "ab  ", padRight(null, 2) gives two spaces and
     * padRight("abcdef", 4) stays "abcdef".
     */
    public static String padRight(String s, int n) {
        if (s == null) {
            s = "";
        }
        StringBuilder str = new StringBuilder(s);
        if (s.length() < n) {
            // s is not changed inside the loop, so the bound n - s.length() stays fixed and
            // exactly that many spaces are added.
            for (int i = 0; i < n - s.length(); i++) {
                str.append(" ");
            }
        }
        return str.toString();
    }

    public static void logTrack(String eventName, String eventCode, int status, String mediationPlacementId,
                                 String placementId, String adsSource, String adType, String loadTime, String reason,
                                 String requestCode, String adId, String loadAdFormats) {
        String adsSourceLabel = adsSource;
        // The emptiness check also keeps a null source away from the switch, which would throw on
        // a null String.
        if (!TextUtils.isEmpty(adsSource)) {
            // Known source ids get a short suffix appended for the log; any other id is shown
            // unchanged.
            switch (adsSource) {
                case "PS202002240011":
                    adsSourceLabel = adsSource + "-穿";
                    break;
                case "PS202002240013":
                    adsSourceLabel = adsSource + "-广";
                    break;
                case "PS202003090001":
                    adsSourceLabel = adsSource + "-北";
                    break;
                case "PS202003030001":
                    adsSourceLabel = adsSource + "-快";
                    break;
                case "PS202003170002":
                    adsSourceLabel = adsSource + "-M";
                    break;
                case "PS202003170003":
                    adsSourceLabel = adsSource + "-S";
                    break;
                case "PS202002240012":
                    adsSourceLabel = adsSource + "-推";
                    // falls through
                case "PS202004010001":
                    adsSourceLabel = adsSourceLabel + "-效";
                    break;
                default:
                    break;
            }
        }
        // Only the two fill events get a fill column: "true" for status 1 and "false" otherwise,
        // so a no-fill status 2 also shows "false". Other events get null, which padRight prints
        // as blanks.
        String fillResult = !eventName.equals("fill_ads2mediation") && !eventName.equals("fill_mediation2sdk") ? null
                : status == 1 ? "true" : "false";
        // Load time is shown only for the ad-network fill event.
        String loadTime2 = eventName.equals("fill_ads2mediation") ? loadTime : null;
        // Verbose log under a fixed tag. The padRight widths line up the columns, and reason comes
        // last and unpadded so long reasons do not shift the others.
        Log.v("Mediation:adTrack", String.format("%s  %s  %s  %s  %s  %s  %s  %s  %s  %s  %s  %s  %s", new Object[]{
                padRight(eventCode, 4), padRight(loadAdFormats, 10), padRight(adsSourceLabel, 16), padRight(adType, 8),
                padRight("" + status, 2), padRight(fillResult, 5), padRight(mediationPlacementId, 11),
                padRight(placementId, 17), padRight(eventName, 25),
                padRight(loadTime2, 4), padRight(adId, 10), padRight(requestCode, 40), reason}));
    }
}
