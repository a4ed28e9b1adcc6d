// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.D.b;

import android.content.Context;

public class SSZManager {
    private static final SSZManager INSTANCE = new SSZManager();
    public String sid;
    public boolean testService;

    public static SSZManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String sid, String sk, String channel, boolean debug) {
        this.sid = sid;
    }

    public void enableTestService() {
        testService = true;
    }
}
