/*
 * Thread-safe map of on/off flags keyed by a name and a position, where a flag that was never set
 * reads as on. Both setSwitch and isSwitchOn build the same joined key and guard the map with one
 * lock.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告开关管理
 */
public class AdSwitchStore {

    public volatile static AdSwitchStore instance;
    public final Object                  lock     = new Object();
    public Map<String, Boolean> switches = new HashMap<>();

    public static AdSwitchStore getInstance() {
        if (instance == null) {
            synchronized (AdSwitchStore.class) {
                if (instance == null) {
                    instance = new AdSwitchStore();
                }
            }
        }
        return instance;
    }

    public void setSwitch(String key, String pos, boolean on) {
        synchronized (lock) {
            // Overwrites any earlier value for the same name and position.
            switches.put(buildKey(key, pos), on);
        }
    }

    public boolean isSwitchOn(String key, String pos) {
        synchronized (lock) {
            Boolean on = switches.get(buildKey(key, pos));
            // A missing entry counts as on. For example, isSwitchOn("splash", "open") returns true
            // until setSwitch stores a value for that pair.
            return on == null ? true : on;
        }
    }

    /**
     * Joins the two parts with an underscore, so ("splash", "open") becomes "splash_open".
     */
    public final String buildKey(String key, String pos) {
        return String.format("%s_%s", key, pos);
    }
}
