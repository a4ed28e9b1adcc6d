package ads.app.client;

/** What an interstitial loaded through AdAppAdapter tells its caller. */
public interface InterstitialAdListener extends NativeAdListener {
    @Override
    void onAdLoaded(AdAppResult result);

    @Override
    void onAdError(String error);

    @Override
    void onAdImpression();

    @Override
    void onAdClicked(AdAppResult result);

    @Override
    void onAdClosed(AdAppResult result);

    void onAdLeftApplication();

    @Override
    void onAdOpened();
}
