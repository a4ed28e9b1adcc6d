package ads.app.client;

/**
 * What a native ad tells its caller. AdAppAdapter.loadNativeAd passes the result to each call;
 * the older loader (sdk.common.AdManager.loadNativeAd) reports load and error with it and the
 * later events without it. A caller overrides the ones it uses.
 */
public interface NativeAdListener {
    default void onAdLoaded(AdAppResult result) {}

    default void onAdError(String error) {}

    default void onAdImpression(AdAppResult result) { onAdImpression(); }

    default void onAdClicked(AdAppResult result) { onAdClicked(); }

    default void onAdClosed(AdAppResult result) { onAdClosed(); }

    default void onAdImpression() {}

    default void onAdClicked() {}

    default void onAdClosed() {}

    default void onAdOpened() {}
}
