// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.util;

import android.view.View;

public class ViewIdGenerator {
    public static int generateId() {
        return View.generateViewId();
    }
}
