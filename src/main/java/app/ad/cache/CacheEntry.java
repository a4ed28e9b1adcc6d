/*
 * Pairs a cached AdSource with the wall-clock milliseconds at which AdCache stored it, for the
 * 40-minute freshness check.
 */
package app.ad.cache;

import ads.sdk.AdSource;

public class CacheEntry {

    public long timestamp;
    public AdSource ad;

    public CacheEntry(AdSource ad, long timestamp) {
        this.ad = ad;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AdSource getAd() {
        return ad;
    }
}
