package app.core.common.prefs;

import app.foreground.prefs.LocalPrefs;

/**
 * The user and balance code's name for the app's store: the same LocalPrefs.
 */
public class SPUtil {

    public static LocalPrefs get() {
        return LocalPrefs.getInstance();
    }
}
