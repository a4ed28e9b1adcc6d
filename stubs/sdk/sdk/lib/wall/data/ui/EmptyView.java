// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.data.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** What a list shows with no entries: an icon, a message and an action. */
public class EmptyView extends LinearLayout {
    private final ImageView icon;
    private final TextView message;
    private final Button action;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        action = new Button(context);
        action.setVisibility(GONE);
        addView(icon);
        addView(message);
        addView(action);
    }

    public void setIcon(int res) { icon.setImageResource(res); }

    public void setMessage(String text) { message.setText(text); }

    public void setAction(String text, View.OnClickListener listener) {
        action.setText(text);
        action.setOnClickListener(listener);
        action.setVisibility(VISIBLE);
    }
}
