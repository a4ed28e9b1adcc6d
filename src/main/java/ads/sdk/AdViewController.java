/*
 * Callbacks for an ad view's failure, reward, close, show and click.
 */
package ads.sdk;

public interface AdViewController {

    void onAdFailed();

    void onAdRewarded(AdSource adSource);

    void onAdClosed(AdSource adSource);

    void onAdShown(AdSource adSource);

    void onAdClicked(AdSource adSource);
}
