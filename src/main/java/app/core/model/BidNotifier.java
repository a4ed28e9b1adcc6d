package app.core.model;

/**
 * Told when the ad it belongs to wins the waterfall.
 */
public interface BidNotifier {
    void notifyWin();
}
