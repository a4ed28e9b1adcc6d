/*
 * Keeps one process-wide map from ad key to the last stored AdSource and the time it was stored,
 * and returns an ad only while it is ready and fresh. Map access is guarded by lock, and the
 * freshness check runs outside it on the entry already fetched.
 */
package app.ad.cache;

import ads.sdk.AdSource;

import java.util.HashMap;
import java.util.Map;

public class AdCache {
    public final Object lock;
    public Map<String, CacheEntry> entries;
    public static volatile AdCache instance;

    public AdCache() {
        lock = new Object();
        entries = new HashMap();
    }

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    public AdSource getAd(String adKey) {
        CacheEntry entry;
        synchronized (lock) {
            entry = entries.get(adKey);
        }
        if (entry != null && entry.getAd() != null && entry.getAd().hasReadyAd()) {
            long currentTimeMillis = System.currentTimeMillis();
            // Fresh means stored at a positive time, strictly before now and at most 40 minutes
            // (2,400,000 ms) ago; an ad stored 41 minutes ago returns null but stays in the map
            // until removeAd.
            if (entry.getTimestamp() > 0 && entry.getTimestamp() < currentTimeMillis && currentTimeMillis - entry.getTimestamp() <= 40 * 60 * 1000) {
                return entry.getAd();
            }
        }
        return null;
    }

    public void putAd(String adKey, AdSource ad) {
        synchronized (lock) {
            entries.put(adKey, new CacheEntry(ad, System.currentTimeMillis()));
        }
    }

    public void removeAd(String adKey) {
        synchronized (lock) {
            entries.remove(adKey);
        }
    }
}
