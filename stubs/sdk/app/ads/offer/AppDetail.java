// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

/** Texts the SDK shows around an install. */
public class AppDetail {
    private final String installTip;

    public AppDetail(String installTip) {
        this.installTip = installTip;
    }

    public String getInstallTip() { return installTip; }
}
