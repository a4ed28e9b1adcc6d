// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.data.bean;

import org.json.JSONObject;

/** The app an offer of the wall is about. actionType: 0 download, 1 install, other: open. */
public class AppInfo {
    public final String name;
    public final String iconUrl;
    public final String packageName;
    public final int actionType;

    public AppInfo(JSONObject json) {
        name = json.optString("name");
        iconUrl = json.optString("iconUrl");
        packageName = json.optString("packageName");
        actionType = json.optInt("actionType");
    }
}
