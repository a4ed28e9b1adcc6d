// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.listener;

import android.content.Intent;
import android.view.View;

import com.pw.view.AppWallDetailActivity;

import sdk.lib.wall.DownloadTracker;
import sdk.lib.wall.data.bean.AppInfo;

/** The detail page's button: opens the offered app when it is installed, else downloads it. */
public class InstallClickListener implements View.OnClickListener {
    private final AppWallDetailActivity page;
    private final AppInfo appInfo;

    public InstallClickListener(AppWallDetailActivity page, AppInfo appInfo) {
        this.page = page;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        Intent launch = page.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
        if (launch != null) {
            page.startActivity(launch);
            return;
        }
        DetailPages.put(page);
        page.progressButton.setText("下载中");
        DownloadTracker.getInstance().download(appInfo.packageName);
    }
}
