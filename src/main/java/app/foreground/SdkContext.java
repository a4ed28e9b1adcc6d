package app.foreground;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application for code that has no Context of its own; set once by init.
 */
public class SdkContext {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application get() {
        return app;
    }

    public static Application getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }
}
