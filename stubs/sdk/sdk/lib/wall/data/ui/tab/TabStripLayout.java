// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.data.ui.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/** The row of tabs, with a bar under the selected one that follows the pager's scroll. */
public class TabStripLayout extends LinearLayout {
    private final Paint indicator = new Paint();
    private int position;
    private float offset;

    public TabStripLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        indicator.setColor(Color.WHITE);
    }

    public boolean isIndicatorAlwaysInCenter() {
        return false;
    }

    public void setScrollPosition(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (position >= getChildCount()) return;
        View tab = getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (offset > 0 && position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        float thickness = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - thickness, right, getHeight(), indicator);
    }
}
