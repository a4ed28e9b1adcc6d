package com.lanvelia.global.util;

import android.app.Activity;

/**
 * Whether an activity can still show UI: not null, not finishing, not destroyed.
 */
public class ActivityUtil {

    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isAlive(Activity activity) {
        return isAvailable(activity);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isAvailable(activity);
    }
}
