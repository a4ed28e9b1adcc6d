// Stand-in for the analytics client's config (ads.analysis): only the members the app calls.
package ads.analysis;

public class AnalysisConfig {
    public String appKey, status, extra, deviceId, level, oaid, channelId, sdkVersion;
    public int versionCode, platform;
    public boolean debug;

    public static class Builder {
        private final AnalysisConfig c = new AnalysisConfig();

        public Builder setAppKey(String v) { c.appKey = v; return this; }
        public Builder setVersionCode(int v) { c.versionCode = v; return this; }
        public Builder setSdkVersion(String v) { c.sdkVersion = v; return this; }
        public Builder setStatus(String v) { c.status = v; return this; }
        public Builder setDebug(boolean v) { c.debug = v; return this; }
        public Builder setExtra(String v) { c.extra = v; return this; }
        public Builder setPlatform(int v) { c.platform = v; return this; }
        public Builder setDeviceId(String v) { c.deviceId = v; return this; }
        public Builder setLevel(String v) { c.level = v; return this; }
        public Builder setOaid(String v) { c.oaid = v; return this; }
        public Builder setChannelId(String v) { c.channelId = v; return this; }
        public AnalysisConfig build() { return c; }
    }
}
