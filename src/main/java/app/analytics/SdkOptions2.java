/*
 * Bundles the options showAd passes on to SplashAdManager.loadSplash: a storage, an enabled flag,
 * an ad container and ad content. They are set through the chained Builder and copied into a new
 * SdkOptions2 by build(). Object fields left unset stay null and enabled defaults to false, so a
 * bare new Builder().build() yields all nulls and false.
 */
package app.analytics;

import app.ads.base.AdContainer;
import app.ads.AdContent;
import app.ads.Storage;

public class SdkOptions2 {
    public Storage storage;
    public boolean enabled;

    public AdContainer settings;

    public AdContent reporter;


    /**
     * Copies the four builder values once; the builder is not kept, so changing it afterwards
     * leaves this object as it was.
     */
    public SdkOptions2(Builder builder){
        this.enabled = builder.getEnabled(builder);
        this.settings = builder.getSettings(builder);
        this.reporter = builder.getReporter(builder);
        this.storage = builder.getStorage(builder);
    }



    public static final class Builder{
        public Storage storage;
        public boolean enabled;
        public AdContainer settings;
        public AdContent reporter;

        public static boolean getEnabled(Builder builder){
            return builder.enabled;
        }
        public static AdContainer getSettings(Builder builder){
            return builder.settings;
        }
        public static AdContent getReporter(Builder builder){
            return builder.reporter;
        }
        public static Storage getStorage(Builder builder){
            return builder.storage;
        }

        public Builder setReporter(AdContent reporter) {
            this.reporter = reporter;
            return this;
        }

        public Builder setSettings(AdContainer settings) {
            this.settings = settings;
            return this;
        }

        public Builder setStorage(Storage storage) {
            this.storage = storage;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }


        /**
         * Each call returns a separate SdkOptions2 from the builder's current values.
         */
        public SdkOptions2 build(){
            return new SdkOptions2(this);
        }
    }
}
