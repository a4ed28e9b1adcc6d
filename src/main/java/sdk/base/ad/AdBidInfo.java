package sdk.base.ad;

/**
 * Told what became of a bid report once the ad is shown or closed.
 */
public interface AdBidInfo {
    default void onShowFailed() {
    }

    void onClosed();
}
