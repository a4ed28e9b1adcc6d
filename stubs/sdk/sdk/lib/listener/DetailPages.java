// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.listener;

import com.pw.view.AppWallDetailActivity;

import java.util.Map;
import java.util.WeakHashMap;

/** The detail page whose download each progress listener follows, as the install click started it. */
final class DetailPages {
    private static final Map<AppWallDetailActivity.ProgressListener, AppWallDetailActivity> PAGES = new WeakHashMap<>();

    private DetailPages() {
    }

    static synchronized void put(AppWallDetailActivity page) {
        PAGES.put(page.progressListener, page);
    }

    static synchronized AppWallDetailActivity of(AppWallDetailActivity.ProgressListener listener) {
        return PAGES.get(listener);
    }
}
