// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer.sdk.util;

import android.text.TextUtils;

public class TextFormatter {
    /** The template with the text in place of its %s; the text alone without a template. */
    public static String format(String template, String text) {
        return TextUtils.isEmpty(template) ? text : String.format(template, text);
    }
}
