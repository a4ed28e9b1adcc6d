package app.core;

import android.app.Application;

/**
 * Holds the application and the debug flags the ad mediation was started with.
 */
public class CoreSdk {
    private static final CoreSdk INSTANCE = new CoreSdk();
    public Application application;
    public boolean debug;
    public boolean logEnabled;

    public static CoreSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean debug, boolean logEnabled) {
        this.application = application;
        this.debug = debug;
        this.logEnabled = logEnabled;
    }
}
