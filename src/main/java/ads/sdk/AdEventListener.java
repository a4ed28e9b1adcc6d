package ads.sdk;

/**
 * AD 曝光，点击，关闭等回调
 */
public interface AdEventListener {

    /**
     * The ad's reward is earned.
     *
     * @param source ads source
     */
    void onAdRewarded(AdSource source);

    /**
     * Called when ad loading fails
     *
     * @param source ad source
     * @param error  error description
     */
    void onAdFailed(AdSource source, String error);


    void onAdClosed(AdSource source);

    /**
     * Called when an ad is clicked.
     */
    void onAdClicked(AdSource source);

    /**
     * Called when an ad's video has played to its end.
     */
    void onAdVideoComplete(AdSource source);

    void onAdShown(AdSource source);

}
