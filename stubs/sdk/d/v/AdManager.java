// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.v;

import android.content.Context;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    public String appId;
    public String appKey;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, boolean debug) {
        this.appKey = appKey;
        this.appId = appId;
    }
}
