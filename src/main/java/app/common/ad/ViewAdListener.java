package app.common.ad;

/**
 * The listener a caller hands with a view ad's config; the ad keeps it with its context.
 */
public interface ViewAdListener {
}
