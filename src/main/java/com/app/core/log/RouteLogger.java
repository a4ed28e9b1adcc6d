package com.app.core.log;

import android.util.Log;

/**
 * Logs what the router does.
 */
public class RouteLogger {
    private static final String TAG = "Route";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
