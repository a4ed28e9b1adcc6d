// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer.sdk.util;

import android.content.Context;

public class DensityUtils {
    /** The screen width in px, times the given share (1: all of it). */
    public static int getScreenWidth(Context context, int share) {
        return context.getResources().getDisplayMetrics().widthPixels * share;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
