// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** The loading dialog shown while an offer's app opens, in the wall's colour. */
public class LoadingDialogFactory {
    public static Dialog create(Activity activity, int color) {
        Dialog dialog = new Dialog(activity);
        ProgressBar bar = new ProgressBar(activity);
        bar.setBackgroundColor(color);
        dialog.setContentView(bar);
        return dialog;
    }
}
