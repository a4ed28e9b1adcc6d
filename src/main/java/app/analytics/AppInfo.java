/*
 * Holds the settings that DefaultAnalytics.initializeWithConfig reads, filled through the nested
 * Builder and copied into a new AppInfo by build(). Builder setters return the builder so calls
 * chain, and any field left unset stays null. The setter names do not match the fields they fill,
 * so go by the assignments. region, language, carrier and timezone have no setter and are set
 * directly as public builder fields.
 */
package app.analytics;

/**
 * app数据分析库 - 初始化配置信息
 */
public class AppInfo {

    /**
     * 标识应用的app id
     */
    public String appId;
    /**
     * 应用密钥
     */
    public String appSecret;
    /**
     * 分发渠道 -- 基础信息
     */
    public String channel;
    /**
     * 服务器地址
     */
    public String serverUrl;

    /**
     * app版本 -- 基础信息
     */
    public String appVersion;
    /**
     * 设备型号 -- 基础信息
     */
    public String deviceModel;
    /**
     * 系统版本 -- 基础信息
     */
    public String osVersion;

    /**
     * 地区 -- 基础信息
     */
    public String region;

    /**
     * 语言 -- 基础信息
     */
    public String language;

    /**
     * 运营商 -- 基础信息
     */
    public String carrier;

    /**
     * 时区
     */
    public String timezone;

    /**
     * Each field is read through the builder's static getters, called on the instance, which Java
     * allows; the builder is not kept, so later builder changes do not reach this object, and uk
     * is never copied.
     */
    public AppInfo(Builder builder) {
        this.appId = builder.getAppId(builder);
        this.appSecret = builder.getAppSecret(builder);
        this.appVersion = builder.getAppVersion(builder);
        this.deviceModel = builder.getDeviceModel(builder);
        this.osVersion = builder.getOsVersion(builder);
        this.region = builder.getRegion(builder);
        this.language = builder.getLanguage(builder);
        this.carrier = builder.getCarrier(builder);
        this.timezone = builder.getTimezone(builder);
        this.serverUrl = builder.getServerUrl(builder);
        this.channel = builder.getChannel(builder);
    }

    /**
     * Mutable and unsynchronized; every field starts null until a setter or a direct assignment
     * fills it.
     */
    public static final class Builder {

        public String appId;
        public String appSecret;
        public String channel;
        public String serverUrl;
        public String appVersion;
        public String deviceModel;
        public String osVersion;
        public String region;
        public String language;
        public String carrier;
        public String timezone;

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getAppSecret(Builder builder) {
            return builder.appSecret;
        }

        public static String getServerUrl(Builder builder) {
            return builder.serverUrl;
        }

        public static String getChannel(Builder builder) {
            return builder.channel;
        }

        public static String getAppVersion(Builder builder) {
            return builder.appVersion;
        }

        public static String getDeviceModel(Builder builder) {
            return builder.deviceModel;
        }

        public static String getOsVersion(Builder builder) {
            return builder.osVersion;
        }

        public static String getRegion(Builder builder) {
            return builder.region;
        }

        public static String getLanguage(Builder builder) {
            return builder.language;
        }

        public static String getCarrier(Builder builder) {
            return builder.carrier;
        }

        public static String getTimezone(Builder builder) {
            return builder.timezone;
        }

        /**
         * Fills appId, which DefaultAnalytics hands as the app id to the reporter, mediation and
         * ad managers.
         */
        public Builder setAppKey(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Each call makes a fresh AppInfo from the builder's current values, so one builder can
         * build several differing copies.
         */
        public AppInfo build() {
            AppInfo appInfo = new AppInfo(this);
            return appInfo;
        }


        /**
         * Stored in appVersion, the last string DefaultAnalytics passes to AdManager.init.
         */
        public Builder setTtKey(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        /**
         * Stored in appSecret, passed second to AdManager.init after appId.
         */
        public Builder setGdtKey(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * Stored in deviceModel.
         */
        public Builder setBearKey(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Stored in osVersion.
         */
        public Builder setKuaishouKey(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        /** The user, as SdkConfig.init hands it over with the keys. */
        public String uk;

        /**
         * Kept only on the builder; the AppInfo constructor does not read it.
         */
        public Builder setUk(String uk) {
            this.uk = uk;
            return this;
        }
    }
}
