/*
 * Turns ad SDK callbacks into analytics events. Each factory method returns a new anonymous
 * implementation of one AdSdk listener interface. Every callback forwards its arguments to one of
 * MediationReporter's report methods, together with a fixed event name, a numeric event code
 * string and a status. The reporter hands these to TrackEventBuilder, which serializes them into
 * an EventEntity for AnalysisClient. Fields a callback does not receive are passed as null or
 * zero, which the builder then leaves out or writes as defaults. The listeners keep no state of
 * their own; the only shared state is the two lazily created singletons.
 */
package ads.mediation.bridge;

import ads.sdk.AdData;
import ads.sdk.AdSdk;
import app.ad.material.AdMaterial;
import app.error.AdError3;
import app.error.AdErrorCode;

public class MediationListeners {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object. The field is public, so other code can also assign it.
     */
    public static volatile MediationListeners instance;

    /**
     * Lazily creates the singleton with double-checked locking. The first null test skips the lock
     * once the instance exists. The second test, inside the lock, stops two threads that both saw
     * null from each creating one.
     */
    public static MediationListeners getInstance() {
        if (instance == null) {
            synchronized (MediationListeners.class) {
                if (instance == null) {
                    instance = new MediationListeners();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a fresh listener on each call. The overloads are told apart only by their parameter
     * lists, and each one reports a different event.
     */
    public AdSdk.AdRequester createMediationListener() {
        return new AdSdk.AdRequester() {
            @Override
            public void requestAd(String adId, String mediationPlacementId, float loadTime, String reason, String loadAdFormats, int adStatusBefore, String requestCode, AdData data) {
                float loadTimes = loadTime;
                // Status 2 marks a fill that did not happen because reason equals the SKIPPED or
                // LIMITED code; any other reason gives 0. For example, a reason equal to the
                // LIMITED code reports status 2, while a null reason reports 0. The
                // successful-fill overload below reports status 1 for the same event.
                int status = AdErrorCode.SKIPPED.getCode().equals(reason) || AdErrorCode.LIMITED.getCode().equals(reason) ? 2 : 0;
                // Only loadTime and reason travel here; the placement, source and type fields are
                // null. The builder writes loadTime only if it is above zero.
                MediationReporter.getInstance().reportEventWithFloat("fill_mediation2sdk", "306", status, adId, mediationPlacementId, null, null, null, null, loadAdFormats, null, loadTimes, reason, adStatusBefore, requestCode, null, data);
            }

            @Override
            public void requestAd(String adId, String mediationPlacementId, String loadAdFormats, int adStatusBefore, String requestCode, AdData data) {
                // Reports the SDK-to-mediation request with status 1 and zero load time, so the
                // built event has no loadTime key.
                MediationReporter.getInstance().reportEventWithFloat("request_sdk2mediation", "301", 1, adId, mediationPlacementId, null, null, null, null, loadAdFormats, null, 0.0F, null, adStatusBefore, requestCode, null, data);
            }

            @Override
            public void requestAd(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, float playTime, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                // playTime goes through reportEventWithExtra into the event's playtime key, which
                // the builder adds only when playTime is positive.
                MediationReporter.getInstance().reportEventWithExtra("close_finish", "315", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, adStatusBefore, null, requestCode, playTime, error, data);
            }

            @Override
            public void requestAd(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, String clickControl, String material, AdMaterial adMaterial, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                // Click event carrying both the material string and the AdMaterial object; the
                // reason argument is null.
                MediationReporter.getInstance().reportEventWithMaterial("click_finish", "313", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, clickControl, adStatusBefore, material, adMaterial, requestCode, error, data);
            }

            @Override
            public void requestAd(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String reason, String loadAdFormats, String clickControl, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                // Same event name and code as requestAdWithType, but with status 0, a reason and
                // no material, so the two are told apart in the data by status.
                MediationReporter.getInstance().reportEventWithMaterial("showfinish_mediation2sdk", "312", 0, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, reason, clickControl, adStatusBefore, null, null, requestCode, error, data);
            }

            @Override
            public void requestAd(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, boolean networkFlag, float loadTime, String loadAdFormats, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                // The successful fill reports status 1. It passes 0.0F as the load time and null
                // as the network, so neither key reaches the event JSON.
                MediationReporter.getInstance().reportEventWithFloat("fill_mediation2sdk", "306", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, 0.0F, null, adStatusBefore, requestCode, error, data);
            }

            @Override
            public void requestAd(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, boolean shown, String reason, String loadAdFormats, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                // Status mirrors the shown flag: true gives 1 and false gives 0. The reason is
                // forwarded in either case.
                MediationReporter.getInstance().reportEventWithText("show_sdk2mediation", "311", shown ? 1 : 0, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, reason, adStatusBefore, null, requestCode, error, data);
            }

            @Override
            public void requestAdWithType(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, String clickControl, String material, AdMaterial adMaterial, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                // Status 1 counterpart of the status 0 report in the reason-carrying overload
                // above, with material and AdMaterial forwarded.
                MediationReporter.getInstance().reportEventWithMaterial("showfinish_mediation2sdk", "312", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, clickControl, adStatusBefore, material, adMaterial, requestCode, error, data);
            }

            @Override
            public void requestSplash(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                // Reports event code 314 through reportEventWithText, which fixes play time at
                // zero.
                MediationReporter.getInstance().reportEventWithText("reward_finish", "314", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, adStatusBefore, null, requestCode, error, data);
            }

            @Override
            public void requestBanner(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                // Code 316 is also sent by the download listener's reportShow, so consumers must
                // use the event name to tell the two apart.
                MediationReporter.getInstance().reportEventWithText("showopen_mediation2sdk", "316", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, adStatusBefore, null, requestCode, error, data);
            }
        };
    }

    /**
     * Each callback maps to a fixed event name and code that does not follow the method's name;
     * for example, reportClose reports install_finish. All of them go through reportEvent, which
     * leaves clickControl null.
     */
    public AdSdk.EventListener createDownloadListener() {
        return new AdSdk.EventListener() {
            @Override
            public void reportShow(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                MediationReporter.getInstance().reportEvent("start_download", "316", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, adStatusBefore, requestCode, error, data);
            }

            @Override
            public void reportClick(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                MediationReporter.getInstance().reportEvent("activation_finish", "319", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, adStatusBefore, requestCode, error, data);
            }

            @Override
            public void reportClose(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                MediationReporter.getInstance().reportEvent("install_finish", "318", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, adStatusBefore, requestCode, error, data);
            }

            @Override
            public void reportError(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, AdError3 error, int adStatusBefore, String requestCode, AdData data) {
                MediationReporter.getInstance().reportEvent("download_finish", "317", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, adStatusBefore, requestCode, error, data);
            }
        };
    }


    /**
     * Reports the mediation-to-ad-network leg. These callbacks receive no prior ad status, so
     * adStatusBefore is always sent as 0.
     */
    public AdSdk.ShowListener createAdsListener() {
        return new AdSdk.ShowListener() {
            @Override
            public void showAd(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, String requestCode, AdData data) {
                MediationReporter.getInstance().reportEventWithFloat("request_mediation2ads", "303", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, 0.0F, null, 0, requestCode, null, data);
            }

            @Override
            public void showAd(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, boolean networkFlag, float loadTime, String loadAdFormats, AdError3 error, String requestCode, AdData data) {
                // networkFlag becomes the string "1" or "0" in the network key, and the real
                // loadTime is forwarded.
                MediationReporter.getInstance().reportEventWithFloat("fill_ads2mediation", "305", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, networkFlag ? "1" : "0", loadTime, null, 0, requestCode, error, data);
            }

            @Override
            public void showAd(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, boolean networkFlag, boolean ignored, float loadTime, String reason, String loadAdFormats, String requestCode, AdData data) {
                // Unlike the SDK-side no-fill check, this one also counts the FILTERED code and an
                // explicit ignored flag. For example, ignored false with a reason equal to
                // FILTERED gives status 2, while ignored false with an unmatched reason gives 0.
                boolean isEqual = ignored || AdErrorCode.SKIPPED.getCode().equals(reason) || AdErrorCode.LIMITED.getCode().equals(reason) || AdErrorCode.FILTERED.getCode().equals(reason);
                MediationReporter.getInstance().reportEventWithFloat("fill_ads2mediation", "305", isEqual ? 2 : 0, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, networkFlag ? "1" : "0", loadTime, reason, 0, requestCode, null, data);
            }
        };
    }

    /**
     * Single-callback listener for the adapter-to-ad-network request, reported with status 1, no
     * error and adStatusBefore 0.
     */
    public AdSdk.ResultListener createRequestListener() {
        return new AdSdk.ResultListener() {
            @Override
            public void showAd(String adId, String mediationPlacementId, String placementId, String realId, String adType, String adsSource, String loadAdFormats, String requestCode, AdData data) {
                MediationReporter.getInstance().reportEventWithFloat("request_adapter2ads", "304", 1, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, null, 0.0F, null, 0, requestCode, null, data);
            }
        };
    }
}
