package ads.sdk;

/**
 * Passed with the target view group to SplashAdLoader by AdManager.showExpressAd.
 */
public interface AdViewController {

    void release();

    void addListener(AdSource adSource);

    void removeListener(AdSource adSource);

    void show(AdSource adSource);

    void hide(AdSource adSource);
}
