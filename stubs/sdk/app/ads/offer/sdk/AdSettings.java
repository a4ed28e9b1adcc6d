// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer.sdk;

/** The wall's settings: how long after an install its app is checked again. */
public class AdSettings {
    private final int checkDelaySeconds;

    public AdSettings(int checkDelaySeconds) {
        this.checkDelaySeconds = checkDelaySeconds;
    }

    public int getCheckDelaySeconds() { return checkDelaySeconds; }
}
