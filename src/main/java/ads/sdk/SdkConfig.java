/*
 * Carries the app name, channel and per-platform ids that AdManager.init reads to decide which ad
 * loaders to start. Values are set on the Builder and copied once into the config by build().
 * AdManager.init treats a null or empty id as absent and skips the matching loader.
 */
package ads.sdk;

/**
 * App name, channel and the per-platform ids used to initialise the ad SDKs.
 */

public class SdkConfig {

    public String appName;
    public String channel;
    /**
     * A non-empty appId starts TtAdBridge.
     */
    public String appId;
    /**
     * A non-empty splashId starts GdtLoader on the background thread.
     */
    public String splashId;
    /**
     * A non-empty feedId starts KsLoader.
     */
    public String feedId;
    /**
     * videoId (the WinLib key) alone decides whether BearLoader starts. slotId is passed along
     * even when unset.
     */
    public String slotId;
    public String videoId;
    /**
     * MvLoader starts only when bannerId and interstitialId are both non-empty.
     */
    public String bannerId;
    public String interstitialId;
    /**
     * SigMobLoader starts only when rewardId and nativeId are both non-empty.
     */
    public String rewardId;
    public String nativeId;

    /**
     * Copies each value once, so changing the Builder after build() does not affect a config
     * already built; the config's public fields can still be changed directly.
     */
    public SdkConfig(Builder builder) {
        appName = builder.appName;
        channel = builder.channel;
        appId = builder.appId;
        splashId = builder.splashId;
        feedId = builder.feedId;
        slotId = builder.slotId;
        videoId = builder.videoId;
        bannerId = builder.bannerId;
        interstitialId = builder.interstitialId;
        rewardId = builder.rewardId;
        nativeId = builder.nativeId;
    }

    /**
     * Each setter returns this for chaining; any field never set stays null, and AdManager.init
     * then skips the loader that needs it.
     */
    public static final class Builder {

        public String appName;
        public String channel;
        public String appId;
        public String splashId;
        public String feedId;
        public String slotId;
        public String videoId;
        public String bannerId;
        public String interstitialId;
        public String rewardId;
        public String nativeId;

        public Builder() {
        }

        public Builder setAppName(String val) {
            appName = val;
            return this;
        }

        public Builder setSplashId(String val) {
            splashId = val;
            return this;
        }

        public Builder setChannel(String val) {
            channel = val;
            return this;
        }

        public Builder setAppId(String val) {
            appId = val;
            return this;
        }

        public Builder setFeedId(String val) {
            feedId = val;
            return this;
        }

        public Builder setSlotId(String val) {
            slotId = val;
            return this;
        }

        public Builder setVideoId(String val) {
            videoId = val;
            return this;
        }

        public Builder setBannerId(String val) {
            bannerId = val;
            return this;
        }

        public Builder setInterstitialId(String val) {
            interstitialId = val;
            return this;
        }

        public Builder setRewardId(String val) {
            rewardId = val;
            return this;
        }

        public Builder setNativeId(String val) {
            nativeId = val;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
