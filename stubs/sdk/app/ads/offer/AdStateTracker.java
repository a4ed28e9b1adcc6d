// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

import java.util.HashMap;
import java.util.Map;

/** The state of each offer the user took up (AdState). */
public class AdStateTracker {
    private static final AdStateTracker INSTANCE = new AdStateTracker();
    private final Map<AdEntityWrapper, AdState> states = new HashMap<>();

    public static AdStateTracker getInstance() {
        return INSTANCE;
    }

    public synchronized AdState get(AdEntityWrapper entity) {
        AdState state = states.get(entity);
        if (state == null) {
            state = new AdState();
            state.adItem = entity;
            state.startTime = System.currentTimeMillis();
            state.index = states.size();
            states.put(entity, state);
        }
        return state;
    }

    public void recordInstall(AdEntityWrapper entity, int step) {
        get(entity).installed = true;
    }

    public void recordOpen(AdEntityWrapper entity, int step) {
        get(entity).opened = true;
    }
}
