/*
 * Derives three action strings from the app's package name plus a fixed suffix when the class
 * first loads, so SdkContext.getApp() must already return the application by then.
 */
package com.lanvelia.out;

import app.foreground.SdkContext;

public class OngoingNotificationActions {
    public static final String ACTION_BOX = SdkContext.getApp().getPackageName() + ".ACTION.BOX";
    public static final String ACTION_GAME = SdkContext.getApp().getPackageName() + ".ACTION.GAME";
    public static final String ACTION_READ = SdkContext.getApp().getPackageName() + ".ACTION.READ";
}
