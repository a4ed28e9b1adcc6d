/*
 * Keeps a process-wide record of integer type codes for each ad, held in one lazily created shared
 * instance. Every read and write of the map happens under one lock.
 */
package ad.mediation;

import app.ads.AdObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdTypeCache {

    /**
     * Volatile, so the double-checked creation in getInstance gives other threads a fully built
     * instance.
     */
    public volatile static AdTypeCache instance;

    public static AdTypeCache getInstance() {
        if (instance == null) {
            synchronized (AdTypeCache.class) {
                if (instance == null) {
                    instance = new AdTypeCache();
                }
            }
        }
        return instance;
    }

    public final Object lock = new Object();
    public Map<AdObject, List<Integer>> typeMap = new HashMap<>();

    /**
     * Returns the map's own list, or null for an ad that was never added.
     */
    public final List<Integer> getTypes(AdObject ad) {
        synchronized (lock) {
            return typeMap.get(ad);
        }
    }

    /**
     * Appends without checking for duplicates, so adding the same type twice stores it twice.
     */
    public void addType(AdObject ad, int type) {
        synchronized (lock) {
            List<Integer> list = typeMap.get(ad);
            if (list == null) {
                list = new ArrayList<>();
                list.add(type);
                typeMap.put(ad, list);
            } else {
                list.add(type);
            }
        }
    }

    /**
     * Returns true when at least one of the given codes is recorded. It returns false for an
     * unknown ad or an empty argument list, as in hasType(ad).
     */
    public boolean hasType(AdObject ad, int... type) {
        List<Integer> list = getTypes(ad);
        if (list == null) {
            return false;
        }
        for (int t : type) {
            if (list.contains(t)) {
                return true;
            }
        }
        return false;
    }
}
