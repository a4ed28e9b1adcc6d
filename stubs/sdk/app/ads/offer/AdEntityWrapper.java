// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

/** One offer of the wall: its id, the coins its task pays and the app it offers. */
public class AdEntityWrapper {
    private final String entity;
    private final int coinTask;
    private final AppInfo appInfo;

    public AdEntityWrapper(String entity, int coinTask, AppInfo appInfo) {
        this.entity = entity;
        this.coinTask = coinTask;
        this.appInfo = appInfo;
    }

    public String getEntity() { return entity; }
    public int getCoinTask() { return coinTask; }
    public AppInfo getAppInfo() { return appInfo; }

    public static class AppInfo {
        public final String appName;
        public final String iconUrl;

        public AppInfo(String appName, String iconUrl) {
            this.appName = appName;
            this.iconUrl = iconUrl;
        }
    }
}
