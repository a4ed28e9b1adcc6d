// Stand-in for the MSA OAID SDK (com.bun.miitmdid): only the members the app calls.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /** The application context InitEntry was given. */
    public static Context context;

    public static void InitEntry(Context context) {
        JLibrary.context = context.getApplicationContext();
    }
}
