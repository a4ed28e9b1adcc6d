// Stand-in for the GDT ad SDK (com.qq.e): only the members the app calls. A load fills with a plain
// ad, or reports no fill (code 5004) for a slot a test marked so through standin.StandIn.
package com.qq.e.ads.cfg;

public class VideoOption {
    public final boolean autoPlayMuted;

    VideoOption(boolean autoPlayMuted) {
        this.autoPlayMuted = autoPlayMuted;
    }

    public static class Builder {
        private boolean muted = true;

        public Builder setAutoPlayMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(muted);
        }
    }
}
