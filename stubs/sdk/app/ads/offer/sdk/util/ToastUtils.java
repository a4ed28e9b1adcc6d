// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /** length: 1 long, else short. */
    public static void show(Context context, String text, int length) {
        Toast.makeText(context, text, length == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
