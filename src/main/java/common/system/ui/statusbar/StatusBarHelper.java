package common.system.ui.statusbar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets an activity draw under a translucent status bar.
 */
public class StatusBarHelper {
    private final Activity activity;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper from(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
