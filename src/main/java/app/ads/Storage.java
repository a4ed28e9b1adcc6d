package app.ads;

/**
 * Extra settings a caller hands to the offer-wall adapter.
 */
public class Storage {
}
