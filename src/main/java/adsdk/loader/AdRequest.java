package adsdk.loader;

/**
 * Where and as whom the placement config is asked for.
 */
public class AdRequest {
    public String appId;
    public String appKey;
    public String url;
    public String sdkApp;
    public String batId;
    public int adType;
    public String sdkVersionName;
    public String platformVersion;

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setPlacementId(String sdkApp) { request.sdkApp = sdkApp; return this; }

        public Builder setAppId(String appId) { request.appId = appId; return this; }

        public Builder setAppSecret(String appKey) { request.appKey = appKey; return this; }

        public Builder setUrl(String url) { request.url = url; return this; }

        public Builder setAdType(int adType) { request.adType = adType; return this; }

        public Builder setSlotId(String batId) { request.batId = batId; return this; }

        public Builder setSdkVersion(String version) {
            request.sdkVersionName = version;
            request.platformVersion = version;
            return this;
        }

        public AdRequest build() { return request; }
    }
}
