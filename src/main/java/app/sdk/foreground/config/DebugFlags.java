package app.sdk.foreground.config;

/**
 * Debug switch for logcat dumps and HTTP logging; off unless set.
 */
public class DebugFlags {
    public static boolean isDebug = false;

    public static boolean isEnabled() {
        return isDebug;
    }
}
