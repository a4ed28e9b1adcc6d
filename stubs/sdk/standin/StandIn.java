// Stand-in ad network plumbing shared by the ad SDK stand-ins (Pangle, ...): not a real SDK.
// A request fills with a plain view showing the ad's kind and slot, unless a test marked the
// slot as having no fill.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class StandIn {
    private static final Set<String> NO_FILL = new HashSet<>();

    /** Marks a slot id as having no fill (for tests). */
    public static synchronized void markNoFill(String slotId) {
        NO_FILL.add(slotId);
    }

    public static synchronized void clearNoFill() {
        NO_FILL.clear();
    }

    public static synchronized boolean hasFill(String slotId) {
        return !NO_FILL.contains(slotId);
    }

    /** The plain view an ad shows: its kind and slot on a solid background. */
    public static FrameLayout view(Context context, String kind, String slotId) {
        TextView text = new TextView(context);
        text.setText("AD · " + kind + " · " + slotId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(200);
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0x21, 0x6B, 0xC4));
        view.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return view;
    }
}
