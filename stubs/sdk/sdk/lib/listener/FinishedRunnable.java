// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.listener;

import com.pw.view.AppWallDetailActivity;

/** A finished download: the detail page's button asks for the install. */
public class FinishedRunnable implements Runnable {
    private final AppWallDetailActivity.ProgressListener listener;

    public FinishedRunnable(AppWallDetailActivity.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppWallDetailActivity page = DetailPages.of(listener);
        if (page == null) return;
        page.progressButton.setProgress(100);
        page.progressButton.setText("安装领奖励");
    }
}
