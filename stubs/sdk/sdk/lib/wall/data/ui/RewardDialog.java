// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.data.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageLoader;

/** Asks the user to set up the sign-in reward of an offered app. */
public class RewardDialog extends Dialog {
    private final ImageView icon;
    private final TextView name;
    private Listener listener;

    public RewardDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        icon = new ImageView(activity);
        name = new TextView(activity);
        Button go = new Button(activity);
        go.setText("去设置");
        go.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        root.addView(icon);
        root.addView(name);
        root.addView(go);
        setContentView(root);
    }

    public void setContent(String iconUrl, String appName) {
        ImageLoader.loadImage(getContext(), iconUrl, icon);
        name.setText(appName);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onConfirm();
    }
}
