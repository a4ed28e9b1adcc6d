/*
 * Supplies empty bodies for the lifecycle callbacks, so subclasses override only the ones they
 * need. It stays abstract because getCodeId, getMaterial, tryShowAd and the other remaining
 * AdListener methods still have no bodies here.
 */
package app.ad.listener;

import app.ads.AdObject;

public abstract class AdListenerAdapter implements AdListener {

    @Override
    public void onAdShow(AdObject adObject) {

    }

    @Override
    public void onAdErrorCode(AdObject adObject, int errorCode) {

    }

    @Override
    public void onAdRewarded(AdObject adObject, AdObject.AdEventListener rewardListener) {

    }

    @Override
    public void onAdClosed(AdObject adObject) {

    }

    @Override
    public void onAdSkipped(AdObject adObject) {

    }

    @Override
    public void onAdStarted(AdObject adObject) {

    }

    @Override
    public void onAdCompleted(AdObject adObject) {

    }

    @Override
    public void onAdDismissed(AdObject adObject) {

    }

    @Override
    public void onAdLoaded(AdObject adObject) {

    }
}
