/*
 * Carries the settings for showing a view-based ad. ViewAdConfigBuilder gathers them through
 * chained setters, and build() hands the builder to the ViewAdConfig constructor. The constructor
 * copies each value once, through the builder's static getters except layoutId, which it reads
 * from the field directly. The built config is a snapshot: later builder changes do not alter it,
 * though every field stays public and writable. AdSource.createView takes such a config together
 * with an event adapter.
 */
package ads.sdk;

import android.view.ViewGroup;

import app.ads.base.AdContainer;
import app.common.ad.ViewAdListener;

public class ViewAdConfig {

    public AdContainer adSize;

    /**
     * The fields are declared after this constructor but have no initializers, so the values
     * copied here are the ones that remain.
     */
    public ViewAdConfig(ViewAdConfigBuilder builder) {
        this.adSize = ViewAdConfigBuilder.getAdSize(builder);
        this.listener = ViewAdConfigBuilder.getListener(builder);
        this.container = ViewAdConfigBuilder.getContainer(builder);
        this.autoRefresh = ViewAdConfigBuilder.isAutoRefresh(builder);
        this.closeable = ViewAdConfigBuilder.isCloseable(builder);
        this.timeout = ViewAdConfigBuilder.getTimeout(builder);
        this.layoutId = builder.layoutId;
    }

    public ViewAdListener listener;
    public ViewGroup container;
    public boolean autoRefresh;
    public boolean closeable;
    /**
     * 超时时间
     */
    public int timeout;
    public int layoutId;

    /**
     * Values that are not set keep Java defaults: null references, false flags, and 0 for timeout
     * and layoutId.
     */
    public static final class ViewAdConfigBuilder {
        public AdContainer adSize;
        public ViewAdListener listener;
        public ViewGroup container;
        public boolean autoRefresh;
        public boolean closeable;
        public int timeout;
        public int layoutId;

        public ViewAdConfigBuilder() {

        }

        public ViewAdConfigBuilder setAdSize(AdContainer adSize) {
            this.adSize = adSize;
            return this;
        }

        public ViewAdConfigBuilder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public ViewAdConfigBuilder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }


        public ViewAdConfigBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public ViewAdConfigBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }
        /**
         * Each call builds a new, independent config from the builder's current values.
         */
        public ViewAdConfig build() {
            return new ViewAdConfig(this);
        }

        public static AdContainer getAdSize(ViewAdConfigBuilder builder) {
            return builder.adSize;
        }

        public static ViewAdListener getListener(ViewAdConfigBuilder builder) {
            return builder.listener;
        }

        public static ViewGroup getContainer(ViewAdConfigBuilder builder) {
            return builder.container;
        }

        public static boolean isAutoRefresh(ViewAdConfigBuilder builder) {
            return builder.autoRefresh;
        }

        public static boolean isCloseable(ViewAdConfigBuilder builder) {
            return builder.closeable;
        }

        public static int getTimeout(ViewAdConfigBuilder builder) {
            return builder.timeout;
        }
    }
}
