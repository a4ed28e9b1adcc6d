package app.adcore;

/**
 * Why an ad did not load or show: a message and a code.
 */
public class AdError2 {
    public static final AdError2 NO_AD = new AdError2("no ad", 1001);
    public static final AdError2 ERROR_NO_FILL = new AdError2("no fill", 1002);
    public static final AdError2 NO_ACTIVITY = new AdError2("no activity", 1003);
    public static final AdError2 ACTIVITY_NULL = NO_ACTIVITY;
    public static final AdError2 AUTO_REFRESH = new AdError2("auto refresh", 1004);
    public static final AdError2 ERROR_NOT_READY = new AdError2("ad not ready", 1005);
    public static final AdError2 NOT_READY = ERROR_NOT_READY;
    public static final AdError2 SPLASH_NOT_READY = ERROR_NOT_READY;
    public static final AdError2 AD_NOT_LOADED = new AdError2("ad not loaded", 1006);
    public static final AdError2 NOT_LOADED = AD_NOT_LOADED;
    public static final AdError2 ERROR_TIMEOUT = new AdError2("timeout", 1007);
    public static final AdError2 TIMEOUT = ERROR_TIMEOUT;
    public static final AdError2 NO_CACHE = new AdError2("no cache", 1008);
    public static final AdError2 NO_CONTAINER = new AdError2("no container", 1009);
    public static final AdError2 NO_CONTENT = new AdError2("no content", 1010);
    public static final AdError2 SHOW_LIMIT = new AdError2("show limit", 1011);
    public static final AdError2 SHOW_LIMITED = SHOW_LIMIT;
    public static final AdError2 REQUEST_LIMIT = new AdError2("request limit", 1012);
    public static final AdError2 REQUEST_LIMITED = REQUEST_LIMIT;
    public static final AdError2 ROLL_DENIED = new AdError2("roll denied", 1013);
    public static final AdError2 SDK_UNAVAILABLE = new AdError2("sdk unavailable", 1015);
    public static final AdError2 AD_NOT_READY = ERROR_NOT_READY;
    public static final AdError2 NOT_REQUESTED = new AdError2("not requested", 1014);

    private final String message;
    private final int code;

    public AdError2(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
