// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package d.z.a;

import android.util.Log;

public class LogUtil {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
