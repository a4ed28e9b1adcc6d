// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.data.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** What a list shows when it could not load: a button to load again. */
public class RefreshView extends LinearLayout {
    private final Button refresh;

    public RefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        refresh = new Button(context);
        refresh.setText("刷新");
        addView(refresh);
    }

    public void setOnRefreshOnClickListener(View.OnClickListener listener) {
        refresh.setOnClickListener(listener);
    }
}
