/*
 * Completes the listener with do-nothing callbacks, no material and an empty code id, so its
 * display attempt always takes the failure path.
 */
package app.ad.listener;

import ad.mediation.NetworkAdLoader;
import app.ad.material.AdMaterial;
import app.util.LogUtils;
import sdk.base.ad.AdBidInfo;
import app.ads.AdObject;

public class DefaultAdListener extends AdListenerAdapter {

    @Override
    public void onAdRewarded(AdObject adObject, AdObject.AdEventListener rewardListener) {
        // Delegates to the empty adapter body, so this is a no-op.
        super.onAdRewarded(adObject, rewardListener);
    }

    @Override
    public AdMaterial getMaterial(AdObject adObject) {
        return null;
    }

    @Override
    public void onAdExposed(AdObject adObject) {

    }

    @Override
    public void onAdClicked(AdObject adObject) {

    }

    @Override
    public void onAdSkipped(AdObject adObject) {
        super.onAdSkipped(adObject);
    }

    @Override
    public void onAdStarted(AdObject adObject) {
        super.onAdStarted(adObject);
    }

    @Override
    public void onAdErrorMessage(AdObject adObject, String message) {

    }

    @Override
    public void onAdPreload(AdObject adObject) {

    }

    /**
     * With no material, the attempt is logged with its index, the bid info is told the show failed
     * if it is present, and false is returned so the caller can treat the ad as not shown.
     */
    @Override
    public boolean tryShowAd(NetworkAdLoader networkAdLoader, AdObject adObject, AdBidInfo adBidInfo, String adCodeId, int adIndex, String extra) {
        AdMaterial material = getMaterial(adObject);
        if (material != null) {
            material.getImageUrl();
            throw null;
        }

        LogUtils.logError("materialData null, " + adIndex);
        if (adBidInfo != null) {
            adBidInfo.onShowFailed();
        }
        return false;
    }

    @Override
    public String getCodeId(AdObject adObject) {
        // Returns an empty string, not null, so callers can use the id without a null check.
        return "";
    }
}
