// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.data;

import org.json.JSONObject;

import sdk.lib.wall.data.bean.AppInfo;

/** One entry of the wall: {"appInfo": {...}, "signInfo": {...}}; signInfo is optional. */
public class AppWallItem {
    private final AppInfo appInfo;
    private final SignData.SignInfo signInfo;

    public AppWallItem(JSONObject json) {
        appInfo = new AppInfo(json.optJSONObject("appInfo"));
        JSONObject sign = json.optJSONObject("signInfo");
        signInfo = sign == null ? null : new SignData.SignInfo(sign);
    }

    public AppInfo getAppInfo() { return appInfo; }
    public SignData.SignInfo getSignInfo() { return signInfo; }
}
