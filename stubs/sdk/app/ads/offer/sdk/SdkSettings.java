// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer.sdk;

import app.ads.offer.AppDetail;

/** The settings the SDK would get from its server; the stand-in has fixed ones. */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();
    private final AppDetail appDetail = new AppDetail("%s");
    private final AdSettings adSettings = new AdSettings(5);

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public AppDetail getAppDetail() { return appDetail; }
    public AdSettings getAdSettings() { return adSettings; }
}
