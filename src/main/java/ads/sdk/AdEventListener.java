package ads.sdk;

/**
 * AD 曝光，点击，关闭等回调
 */
public interface AdEventListener {

    /**
     * Ad loading was successful
     *
     * @param source load ads source
     */
    void onAdLoaded(AdSource source);

    /**
     * Called when ad loading fails
     *
     * @param source ad source
     * @param error  error description
     */
    void onAdFailed(AdSource source, String error);


    void onAdShown(AdSource source);

    /**
     * Called when an ad is clicked.
     */
    void onAdClicked(AdSource source);

    /**
     * Called when an ad is closed.
     */
    void onAdClosed(AdSource source);

    void onAdRewarded(AdSource source);

}
