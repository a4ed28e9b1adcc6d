package ads.sdk;

public abstract class AdEventAdapter implements AdEventListener {
    public void onAdProgress(AdSource source, int max) {
    }

    public void onAdPreload(AdSource source) {
    }

    public void onAdExpired(AdSource source) {
    }

    public void onAdCompleted(AdSource source) {
    }

    public void onAdImpression(AdSource source) {
    }
}
