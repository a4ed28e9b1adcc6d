/*
 * Single entry point that sends ad and mediation events to AnalysisClient. init stores the
 * application context, app key and channel id, initializes the client and asks for an OAID. The
 * OAID callback runs setupSdk, which builds an AnalysisConfig from those stored fields, starts the
 * client and then requests an OdId that is passed to AdManager. Because setupSdk reads the fields
 * that init sets, init must run first. The report methods differ only in which TrackEventBuilder
 * or ArkEventFactory builder they call and which arguments they fill with defaults; each one ends
 * in AnalysisClient.track.
 */
package ads.mediation.bridge;

import ads.analysis.AnalysisClient;
import ads.analysis.AnalysisConfig;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import ads.mediation.bridge.event.ArkEventFactory;
import ads.mediation.bridge.event.TrackEventBuilder;
import ads.sdk.AdData;
import app.ad.material.AdMaterial;
import app.ads.AdManager;
import app.error.AdError3;
import app.oaid.OaidManager;
import app.util.AppUtils;
import app.util.LogUtils;

import java.util.Map;

public class MediationReporter {

    /**
     * Lint warns about a static field that holds a Context; init stores the Application here.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile MediationReporter instance;
    public Context context;
    public String appKey;
    public String channelId;

    /**
     * Static bridge used by the OAID callback in init to run setupSdk on the reporter that init
     * was called on.
     */
    public static void initWithOaid(MediationReporter reporter, Context context, String level, String oaid, String status, boolean isChild) {
        reporter.setupSdk(context, level, oaid, status, isChild);
    }

    /**
     * Same double-checked locking as MediationListeners.getInstance, relying on the volatile
     * field.
     */
    public static MediationReporter getInstance() {
        if (instance == null) {
            synchronized (MediationReporter.class) {
                if (instance == null) {
                    instance = new MediationReporter();
                }
            }
        }
        return instance;
    }

    public void reportRequestEvent() {
        AnalysisClient.getInstance().track(ArkEventFactory.buildRequestEvent());
    }

    public void reportDelay(long delay) {
        // intentionally empty
    }

    public void reportDelayRange(long nowTime, long time) {
        // intentionally empty
    }

    /**
     * Only attaches the application to AnalysisClient. It stores no fields, so it does not stand
     * in for init.
     */
    public void initSdk(Application application) {
        AnalysisClient.getInstance().attach(application);
    }

    public void init(final Application application, final String appKey, final String key, final String level, final String status, final boolean isChild) {
        this.context = application;
        this.appKey = appKey;
        this.channelId = key;
        // The client is initialized here, before the OAID arrives, while starting it is left to
        // setupSdk.
        AnalysisClient.getInstance().initialize(application);

        // called on a null reference; fails unless getInstance() is static
        ((OaidManager) null).getInstance().fetchOaid(new OaidManager.OaidResultCallback() {
            @Override
            public void onOaidResult(String extendedInfo) {
                LogUtils.logInfo("oaid = " + extendedInfo);
                // setupSdk, and with it the client start, runs only after an OAID result arrives,
                // and that OAID is placed in the config.
                initWithOaid(MediationReporter.this, application, level, extendedInfo, status, isChild);
            }
        });
    }

    /**
     * The context parameter is used for the device id and the OdId request, while the client
     * itself is started with the context stored by init.
     */
    public final void setupSdk(Context context, String level, String oaid, String status, boolean isChild) {
        getInstance().startSession();
        AnalysisClient client = AnalysisClient.getInstance();
        Context context2 = this.context;

        AnalysisConfig.Builder builder = new AnalysisConfig.Builder();
        builder.setAppKey(this.appKey);
        builder.setVersionCode(34);
        builder.setSdkVersion("2.1.5");
        builder.setStatus(status);
        builder.setDebug(false);
        builder.setExtra("");
        builder.setPlatform(2);
        builder.setDeviceId(AppUtils.getDeviceId(context));
        builder.setLevel(level);
        builder.setOaid(oaid);
        // The channel id is the key argument that init stored.
        builder.setChannelId(channelId);

        // Starts the client with the stored context, the isChild flag and the config built above.
        client.start(context2, isChild, builder.build());

        // On success the OdId string is handed to AdManager.releaseAd. A failure is only logged
        // with its message and is not retried.
        AnalysisClient.getInstance().fetchOdId(context, new AnalysisClient.OdIdCallback() {
            @Override
            public void onFailure(String str) {
                LogUtils.logError("获取OdId失败：" + str);
            }

            @Override
            public void onSuccess(String str) {
                AdManager.getInstance().releaseAd(str);
            }
        });
    }

    public void setOaid(String extendedInfo) {
        AnalysisClient.getInstance().setOaid(extendedInfo);
    }

    public final void startSession() {
        // intentionally empty
    }

    /**
     * Keeps network and loadTime; play time is fixed at zero by the builder used.
     */
    public void reportEventWithFloat(String eventName, String eventCode, int status, String adId, String mediationPlacementId, String placementId, String realId, String adsSource, String adType, String loadAdFormats, String network, float loadTime, String reason, int adStatusBefore, String requestCode, AdError3 error, AdData data) {
        AnalysisClient.getInstance().track(TrackEventBuilder.buildEventWithFloat(eventName, eventCode, status, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, network, loadTime, reason, adStatusBefore, requestCode, error, data));

    }

    /**
     * Reports without load time, network, material or play time; clickControl is passed as null.
     */
    public void reportEvent(String eventName, String eventCode, int status, String adId, String mediationPlacementId, String placementId, String realId, String adsSource, String adType, String loadAdFormats, String reason, int adStatusBefore, String requestCode, AdError3 error, AdData data) {
        AnalysisClient.getInstance().track(TrackEventBuilder.buildSimpleEvent(eventName, eventCode, status, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, reason, null, adStatusBefore, requestCode, error, data));

    }

    /**
     * Shares buildEventWithRequest with reportEventWithText but forwards the caller's playTime;
     * clickControl is null.
     */
    public void reportEventWithExtra(String eventName, String eventCode, int status, String adId, String mediationPlacementId, String placementId, String realId, String adsSource, String adType, String loadAdFormats, String reason, int adStatusBefore, String material, String requestCode, float playTime, AdError3 error, AdData data) {
        AnalysisClient.getInstance().track(TrackEventBuilder.buildEventWithRequest(eventName, eventCode, status, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, reason, null, adStatusBefore, material, requestCode, playTime, error, data));
    }

    public void reportEventWithText(String eventName, String eventCode, int status, String adId, String mediationPlacementId, String placementId, String realId, String adsSource, String adType, String loadAdFormats, String reason, int adStatusBefore, String material, String requestCode, AdError3 error, AdData data) {
        AnalysisClient.getInstance().track(TrackEventBuilder.buildEventWithRequest(eventName, eventCode, status, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, reason, null, adStatusBefore, material, requestCode, 0.0F, error, data));
    }

    /**
     * Forwards clickControl and AdMaterial but fixes play time at zero.
     */
    public void reportEventWithMaterial(String eventName, String eventCode, int status, String adId, String mediationPlacementId, String placementId, String realId, String adsSource, String adType, String loadAdFormats, String reason, String clickControl, int adStatusBefore, String material, AdMaterial adMaterial, String requestCode, AdError3 error, AdData data) {
      AnalysisClient.getInstance().track(TrackEventBuilder.buildEventWithMaterial(eventName, eventCode, status, adId, mediationPlacementId, placementId, realId, adsSource, adType, loadAdFormats, reason, clickControl, adStatusBefore, material, adMaterial, requestCode, 0.0F, error, data));
    }

    /**
     * Passes the map straight to AnalysisClient.trackEvent without building an EventEntity.
     */
    public void reportEventWithMap(String mediatePlacementId, String mediateReqId, String mediatePlacementId2, String locationId, Map<String, String> map) {
      AnalysisClient.getInstance().trackEvent(mediatePlacementId, mediateReqId, mediatePlacementId2, locationId, map);
    }

    /**
     * Reports code 307 with adStatusBefore -1 and no placement, source, type, error or ad data.
     * The status is 1 when eventStatus is true and 0 otherwise.
     */
    public void reportShowCp(boolean eventStatus, String adId, String mediationPlacementId, String loadAdFormats, String reason) {
        AnalysisClient.getInstance().track(TrackEventBuilder.buildEventWithRequest("show_cp2sdk", "307", eventStatus ? 1 : 0, adId, mediationPlacementId, null, null, null, null, loadAdFormats, reason, null, -1, null, null, 0.0f, null, null));
    }

    public void reportArkFinish(boolean eventStatus, boolean isOffline, String errorMsg) {
        AnalysisClient.getInstance().track(ArkEventFactory.buildFinishEvent(eventStatus, isOffline, errorMsg));
    }

    /**
     * Tracks by id alone, with no payload built here.
     */
    public void reportEventById(String eventId) {
        AnalysisClient.getInstance().trackById(eventId);
    }


}
