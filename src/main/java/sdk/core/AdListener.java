package sdk.core;

import ads.app.client.AdAppResult;
import ads.app.client.NativeAdListener;

/** What an ad loaded through sdk.common.AdManager.loadAd tells its caller. */
public interface AdListener extends NativeAdListener {
    @Override
    void onAdLoaded(AdAppResult ad);

    @Override
    void onAdError(String error);

    @Override
    void onAdImpression();

    @Override
    void onAdClicked();

    @Override
    void onAdClosed();

    void onRewardedVideoCompleted();
}
