/*
 * Parses one placement entry of the gateway's JSON into settings plus a list of third-party ad
 * sources. Only sources whose SDK name fits the placement's ad type are kept. The constructor does
 * all parsing, and the getters return the stored values.
 */
package sdk.mediation.placement;

import ad.mediation.AdSourceConfig;
import adapter.factory.AdapterFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacementConfig {

    private String placementId;
    private String batId;
    private int showTimes;
    private int requestInterval;
    private String adType;
    private float refreshInterval;
    /** An H5 placement's page address; the loader hands it to each ad as its tag. */
    private String adSource;

    /**
     * Filled in the constructor in the order sources appear in placement_list; getThirdParties
     * returns this list itself, not a copy.
     */
    private List<AdSourceConfig> thirdParties = new ArrayList<>();

    public PlacementConfig(JSONObject object) throws JSONException {
        // Spaces are removed from ids. A missing string key gives an empty string, and a missing
        // number gives 0.
        this.placementId = object.optString("placement_id").replaceAll(" ", "");
        this.batId = object.optString("bat_id").replaceAll(" ", "");
        this.showTimes = object.optInt("show_times");
        this.requestInterval = object.optInt("request_interval");
        this.adType = object.optString("ad_type");
        this.adSource = object.optString("ad_source", null);
        // Stored in milliseconds: a refresh_interval of 30 becomes 30000.0f.
        this.refreshInterval = object.optInt("refresh_interval") * 1000.0f;
        // optString returns null here when the key is absent, so a missing placement_list
        // leaves the placement with no third-party sources.
        String thirdPartyList = object.optString("placement_list", null);
        // A missing or unknown ad_type gives an empty list, which drops every source in the loop
        // below.
        List<String> validTypes = getAllowedSdkNames(adType);

        if (thirdPartyList != null) {
            // placement_list is read as text and parsed again as an array. Text that is not a JSON
            // array throws JSONException out of the constructor, which MediationManager catches.
            JSONArray thirdPartyArray = new JSONArray(thirdPartyList);
            for (int i = 0; i < thirdPartyArray.length(); i++) {
                JSONObject item = thirdPartyArray.optJSONObject(i);
                String adId = item.optString("third_party_pid").replaceAll(" ", "");
                String sdkName = item.optString("third_party_sdk_name").replaceAll(" ", "");
                // Missing numeric fields become 0, except traffic_control, which defaults to 100.
                int priority = item.optInt("priority");
                int requestTime = item.optInt("sid");
                float ecpm = (float) item.optDouble("ecpm");
                int requestInterval = item.optInt("request_interval");
                int showTimes = item.optInt("show_times");

                int clickTraffic = item.optInt("click_traffic");
                int clickArea = item.optInt("click_area");

                int trafficControl = item.optInt("traffic_control", 100);

                // The name is compared after AdapterFactory.stripPrefix. With ad_type splash, a
                // source whose stripped name is open is kept, and one stripped to native is
                // skipped.
                if (!validTypes.contains(AdapterFactory.stripPrefix(sdkName))) {
                    continue;
                }

                this.thirdParties.add(new AdSourceConfig(
                        adId,
                        sdkName,
                        priority,
                        requestTime,
                        ecpm,
                        requestInterval,
                        showTimes,
                        clickTraffic,
                        clickArea,
                        trafficControl
                ));
            }
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Maps an ad type to the stripped SDK names it accepts; mix takes the ins, native, banner and
     * rewarded names but not native_awaken, open, offerwall or h5.
     */
    private List<String> getAllowedSdkNames(String adType) {
        List<String> validTypes = new ArrayList<>();
        switch (adType) {
            case "splash":
                validTypes.add("open");
                break;
            case "native":
                validTypes.add("native");
                validTypes.add("native_express");
                validTypes.add("native_feed");
                validTypes.add("native_awaken");
                break;
            case "ins":
                validTypes.add("ins"); // 插屏
                validTypes.add("ins_express");
                validTypes.add("video"); // 全屏
                break;
            case "rewarded":
                validTypes.add("rvideo");
                break;
            case "offerwall":
                validTypes.add("offerwall");
                break;
            case "banner":
                validTypes.add("ban");
                break;
            case "h5":
                validTypes.add("h5");
                break;
            case "mix":
                validTypes.add("ins"); // 插屏
                validTypes.add("ins_express");
                validTypes.add("video"); // 全屏

                validTypes.add("native");
                validTypes.add("native_express");
                validTypes.add("native_feed");
                validTypes.add("ban");
                validTypes.add("rvideo");
                break;
            default:
                break;
        }

        return validTypes;
    }

    public String getBatId() {
        return batId;
    }

    public List<AdSourceConfig> getThirdParties() {
        return thirdParties;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdSource() {
        return adSource;
    }

    /**
     * In milliseconds, unlike requestInterval, which is kept as read.
     */
    public float getRefreshInterval() {
        return refreshInterval;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public int getShowTimes() {
        return showTimes;
    }
}
