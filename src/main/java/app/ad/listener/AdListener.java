/*
 * Callback contract through which an ad object reports lifecycle events and errors and asks its
 * owner for the slot code id and self-rendered material. tryShowAd is the only call that returns a
 * decision: whether display went ahead for the given loader, bid info and item.
 */
package app.ad.listener;

import ad.mediation.NetworkAdLoader;
import app.ad.material.AdMaterial;
import sdk.base.ad.AdBidInfo;
import app.ads.AdObject;

public interface AdListener {

    void onAdShow(AdObject adObject);

    void onAdErrorCode(AdObject adObject, int errorCode);

    void onAdRewarded(AdObject adObject, AdObject.AdEventListener rewardListener);

    String getCodeId(AdObject adObject);

    AdMaterial getMaterial(AdObject adObject);

    void onAdClosed(AdObject adObject);

    void onAdSkipped(AdObject adObject);

    void onAdStarted(AdObject adObject);

    void onAdCompleted(AdObject adObject);

    // 自渲染素材信息的错误
    void onAdErrorMessage(AdObject adObject, String message);

    void onAdLoaded(AdObject adObject);

    void onAdDismissed(AdObject adObject);

    void onAdExposed(AdObject adObject);

    void onAdClicked(AdObject adObject);

    void onAdPreload(AdObject adObject);

    boolean tryShowAd(NetworkAdLoader networkAdLoader, AdObject adObject, AdBidInfo adBidInfo, String itemId, int callbackType, String extra);
}
