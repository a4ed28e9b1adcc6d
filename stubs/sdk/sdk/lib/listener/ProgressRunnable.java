// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.listener;

import com.pw.view.AppWallDetailActivity;

/** Shows a download's progress on its detail page's button. */
public class ProgressRunnable implements Runnable {
    private final AppWallDetailActivity.ProgressListener listener;
    private final int percentage;

    public ProgressRunnable(AppWallDetailActivity.ProgressListener listener, int percentage) {
        this.listener = listener;
        this.percentage = percentage;
    }

    @Override
    public void run() {
        AppWallDetailActivity page = DetailPages.of(listener);
        if (page == null) return;
        page.progressButton.setProgress(percentage);
        page.progressButton.setText(percentage + "%");
    }
}
