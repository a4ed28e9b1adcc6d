/*
 * Holds one ad slot's settings. A mutable AdConfigBuilder collects values through chained setters,
 * and build() passes the builder to the AdConfig constructor, which copies each value out through
 * the builder's static getters. Both classes keep public fields, so values can also be assigned
 * directly, and a built AdConfig can still be changed afterwards. Slot index, source name and
 * source key have no builder setter, so they stay 0 or null unless the builder's public fields are
 * assigned directly.
 */
package ads.sdk;

import app.ads.AdContent;
import app.ads.Storage;

public class AdConfig {

    public String tag;

    /**
     * 当前的Ad位id
     */
    public String unitId;

    public String placementId;

    public String title;//标题

    public AdContent callback;//回调

    public float ratio;//比例

    public Storage size;

    public int slotIndex;
    // 拉取广告的 source name
    public String sourceName;
    // 拉取广告的 source key
    public String sourceKey;
    //优先级
    public int priority;

    public int showLimit;//展示次数

    /**
     * Copies every builder value once, at construction, so setter calls made on the same builder
     * afterwards do not reach this instance.
     */
    public AdConfig(AdConfigBuilder builder) {
        this.unitId = AdConfigBuilder.getUnitId(builder);
        this.placementId = AdConfigBuilder.getPlacementId(builder);
        this.title = AdConfigBuilder.getTitle(builder);
        this.callback = AdConfigBuilder.getCallback(builder);
        this.ratio = AdConfigBuilder.getRatio(builder);
        this.size = AdConfigBuilder.getSize(builder);
        this.slotIndex = AdConfigBuilder.getSlotIndex(builder);
        this.sourceName = AdConfigBuilder.getSourceName(builder);
        this.sourceKey = AdConfigBuilder.getSourceKey(builder);
        // getId returns the builder's priority field, so priority carries over unchanged despite
        // the getter's name.
        this.priority = AdConfigBuilder.getId(builder);
        this.showLimit = AdConfigBuilder.getShowLimit(builder);
    }

    /**
     * Setters return this, so a config can be written as new
     * AdConfigBuilder().setUnitId(..).setPriority(..).build(). Values that are never set keep Java
     * defaults: null references, 0 and 0f.
     */
    public static final class AdConfigBuilder {
        public String unitId;
        public String placementId;
        public String title;
        public AdContent callback;
        public float ratio;
        public Storage size;
        public int slotIndex;
        public String sourceKey;
        public String sourceName;
        public int priority;
        public int showLimit;

        /**
         * These static accessors take the builder as an argument and are what the AdConfig
         * constructor reads from.
         */
        public static AdContent getCallback(AdConfigBuilder builder) {
            return builder.callback;
        }

        public static float getRatio(AdConfigBuilder builder) {
            return builder.ratio;
        }

        public static Storage getSize(AdConfigBuilder builder) {
            return builder.size;
        }

        public static int getSlotIndex(AdConfigBuilder builder) {
            return builder.slotIndex;
        }

        public static String getSourceKey(AdConfigBuilder builder) {
            return builder.sourceKey;
        }

        public static String getSourceName(AdConfigBuilder builder) {
            return builder.sourceName;
        }

        public static int getId(AdConfigBuilder builder) {
            return builder.priority;
        }

        public AdConfigBuilder() { }

        public AdConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AdConfigBuilder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }


        public AdConfigBuilder setShowLimit(int showLimit) {
            this.showLimit = showLimit;
            return this;
        }

        public AdConfigBuilder setCallback(AdContent callback) {
            this.callback = callback;
            return this;
        }

        public AdConfigBuilder setSize(Storage size) {
            this.size = size;
            return this;
        }

        public AdConfigBuilder setUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        /**
         * Can be called more than once; each call yields an independent AdConfig from the
         * builder's current values.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }

        public AdConfigBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AdConfigBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public static String getUnitId(AdConfigBuilder builder) {
            return builder.unitId;
        }

        public static String getPlacementId(AdConfigBuilder builder) {
            return builder.placementId;
        }

        public static int getShowLimit(AdConfigBuilder builder) {
            return builder.showLimit;
        }

        public static String getTitle(AdConfigBuilder builder) {
            return builder.title;
        }
    }
}
