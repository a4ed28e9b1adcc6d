// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package d.z.a;

public class StringUtils {
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
