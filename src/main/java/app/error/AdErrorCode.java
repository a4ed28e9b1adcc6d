package app.error;

/**
 * Reasons a source was passed over without a request, as the load reports name them.
 */
public enum AdErrorCode {
    SKIPPED("skipped"),
    LIMITED("limited"),
    FILTERED("filtered");

    private final String code;

    AdErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
