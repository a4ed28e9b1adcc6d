// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.listener;

import android.content.Intent;
import android.provider.Settings;

import com.pw.view.AppWallDetailActivity;

import sdk.lib.wall.data.ui.RewardDialog;

/** The sign-in set-up: usage access, after which the page waits for the reward. */
public class RewardDialogListener implements RewardDialog.Listener {
    private final AppWallDetailActivity page;

    public RewardDialogListener(AppWallDetailActivity page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        page.pendingReward = true;
        page.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
