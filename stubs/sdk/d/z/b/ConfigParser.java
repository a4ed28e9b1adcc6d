// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package d.z.b;

/** Parses the SDK's init config; the app only names it. */
public class ConfigParser {
}
