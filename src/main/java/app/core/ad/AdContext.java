package app.core.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.ads.base.AdContainer;
import app.common.ad.ViewAdListener;
import app.core.model.BidNotifier;
import app.error.AdError3;

/**
 * The state of one ad attempt that the loader and the adapter share: its place in the waterfall,
 * its timeout, where it shows and what it reported.
 */
public class AdContext {
    public Context context;
    public Activity activity;
    public int priority;
    public int index;
    public long startTime;
    public boolean enabled;
    public int timeout;
    public Runnable timeoutTask;
    public float ecpm;
    public int trafficResult;
    public int trafficCode;
    public int trafficPercent;
    public String trafficFlag;
    public String codeId;
    public float rewardInfo;
    public int adType;
    public String title;
    public Layout layout;
    public int interactionType;
    public int rewardVideoType;
    public boolean closeable;
    public boolean debug;
    public ViewAdListener listener;
    public AdContainer adSize;
    public ViewGroup adView;
    public BidNotifier bidNotifier;
    public AdError3 error;
    public String adSource;
    public float loadSeconds;

    /** A host layout for the ad view and the container in it that takes the view. */
    public static class Layout {
        public final int layoutId;
        public final int containerId;

        public Layout(int layoutId, int containerId) {
            this.layoutId = layoutId;
            this.containerId = containerId;
        }
    }

    public static class Builder {
        private final AdContext context = new AdContext();

        public Builder setPriority(int priority) {
            context.priority = priority;
            return this;
        }

        public Builder setIndex(int index) {
            context.index = index;
            context.trafficResult = index;
            return this;
        }

        public Builder setStartTime(long startTime) {
            context.startTime = startTime;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            context.enabled = enabled;
            return this;
        }

        public Builder setTimeout(int timeout) {
            context.timeout = timeout;
            return this;
        }

        public Builder setBidFloor(float ecpm) {
            context.ecpm = ecpm;
            return this;
        }

        /** The loader's tag is what an H5 ad reads as its page address (adSource). */
        public Builder setTag(String tag) {
            context.adSource = tag;
            return this;
        }

        public AdContext build() {
            return context;
        }
    }
}
