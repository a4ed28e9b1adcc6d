package app.ui.widget;

import android.content.Context;

/**
 * dp to pixels for the ad views.
 */
public class DpUtils {
    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
