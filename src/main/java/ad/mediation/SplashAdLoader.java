/*
 * Runs a splash slot against one deadline. The constructor fails at once when there is no network
 * and otherwise schedules a timer, and loadFromPriority tries sources through show-limit, throttle
 * and percentage gates. The first accepted onLoadFinished sets loaded, stores the adapter as
 * pendingAd and immediately calls createView, which binds it into container and forwards display
 * events to viewController. Before the deadline, failures move the caller to the next source
 * through listener; after timedOut is set, viewController.onAdFailed is called instead. No ad is
 * kept for later display, so hasReadyAd and getCurrentEntry report none.
 */
package ad.mediation;

import ads.sdk.AdConfig;
import ads.sdk.AdDelegate;
import ads.sdk.AdEventAdapter;
import ads.sdk.AdFrequency;
import ads.sdk.AdManager;
import ads.sdk.AdSource;
import ads.sdk.AdViewController;
import ads.sdk.ViewAdConfig;

import adapter.factory.AdapterFactory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.util.LogUtils;
import app.util.NetworkUtils;

import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.ads.AdObject;

import app.core.thread.AsyncTaskRunner;

import java.util.List;

public class SplashAdLoader extends NetworkAdLoader implements AdObject.AdLoadCallback {

    /**
     * Set by the constructor's timer. Once true, later loads are refused and a failure releases
     * viewController instead of trying further sources.
     */
    public boolean timedOut;
    /**
     * Set by an accepted load and by shown or closed events, and cleared by a display failure. The
     * constructor's timer reports failure only while it is false.
     */
    public boolean loaded;

    public BaseAdRequest.AdLoadListener listener;
    /**
     * May be null, and every use is guarded. It receives onAdFailed when there is no network, on
     * the timer, on a display after timeout and on a failure after timeout.
     */
    public final AdViewController viewController;
    public final ViewGroup container;

    public Activity activity;
    /**
     * The adapter from the latest accepted onLoadFinished. createView and the display-failure
     * handler read it without a null check, so they require a load to have happened first.
     */
    public AdObject pendingAd;

    /**
     * With no network, failure goes to callback and to onLoadFailed(String), and the method
     * returns before the timer is scheduled. In that case timedOut stays false.
     */
    public SplashAdLoader(final Activity activity, ViewGroup container, int timeout, AdViewController callback, List<AdSourceConfig> configList, AdConfig adConfig) {
        super(activity, configList, adConfig);
        this.viewController = callback;
        this.container = container;
        this.activity = activity;

        if (!NetworkUtils.isConnected(activity)) {
            if (callback != null) {
                callback.onAdFailed();
            }
            onLoadFailed("no network");
            return;
        }

        // The timer always fires after timeout. It reports failure and releases viewController only if
        // nothing has loaded. It sets timedOut either way, so every later loadFromPriority call
        // fails immediately.
        AsyncTaskRunner.schedule(new Runnable() {
            @Override
            public void run() {
                if (viewController != null && !loaded) {
                    onLoadFailed("timeOut");
                    viewController.onAdFailed();
                }
                timedOut = true;
            }
        }, timeout);
    }

    /**
     * Called from onLoadFinished after pendingAd is set. After a timeout it logs a not-shown
     * request and fails viewController. For an ad type other than open it routes to onAdError.
     * Otherwise it stores the activity and a traffic flag of "1" or "0" on the context, logs a
     * shown request and binds the ad into config.container. It returns null on every path.
     */
    @Override
    public View createView(Activity activity, final ViewAdConfig config, AdEventAdapter adListener) {
        this.adListener = adListener;

        // 如果超时，广告已经返回，则当前视图不显示广告
        if (timedOut) {
            AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(),
                    pendingAd.getUnitId(),
                    checkError(pendingAd),
                    pendingAd.getAdType(),
                    pendingAd.getPlatformId(),
                    false,
                    "timeOut",
                    getAppId(),
                    null, 0,
                    getRequestId(),
                    getStats());
            if (viewController != null) {
                viewController.onAdFailed();
            }
            return null;
        }

        // 如果场景处于其他状态，则当前视图不显示广告
        if (!"open".equals(pendingAd.getAdType())) {
            onAdError(pendingAd, new AdError2(String.format("The on-screen scene doesn't show %s", pendingAd.getAdType()), -1));
            return null;
        }

        pendingAd.getAdInfo().activity = activity;
        pendingAd.getAdInfo().trafficFlag = checkTraffic(pendingAd.getAdInfo().trafficCode) ? "1" : "0";

        AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(),
                pendingAd.getUnitId(),
                checkError(pendingAd),
                pendingAd.getAdType(),
                pendingAd.getPlatformId(),
                true,
                null,
                getAppId(),
                null, 0,
                getRequestId(),
                getStats());
        pendingAd.bindView(this, config.container, pendingAd.getAdInfo());
        return null;
    }

    /**
     * Uses the same gate sequence as the priority loader, with three differences. A call after
     * timedOut fails at once and fails viewController. The adapter is created from the key with
     * two nulls. No tag is set on the context.
     */
    @Override
    public void loadFromPriority(BaseAdRequest.AdLoadListener loadListener, Context context, AdSourceConfig adSourceConfig, int index) {
        this.listener = loadListener;
        String sdkName = adSourceConfig.getSlotId();
        String placementId = adSourceConfig.getNetworkName();
        int priority = adSourceConfig.getPriority();

        if (timedOut) {
            onLoadFailed("timeOut");
            if (viewController != null) {
                viewController.onAdFailed();
            }
            return;
        }

        final AdObject adObject = AdapterFactory.createAdapter(sdkName, null, null);
        final String adType = AdapterFactory.stripPrefix(sdkName);
        final String adCode = AdapterFactory.platformCode(sdkName);

        final AdContext.Builder contextBuilder = new AdContext.Builder();
        contextBuilder.setPriority(priority);
        contextBuilder.setIndex(index);
        contextBuilder.setStartTime(System.currentTimeMillis());
        contextBuilder.setEnabled(AdManager.getInstance().isEnabled());
        contextBuilder.setTimeout(adSourceConfig.getMaxRetries());
        contextBuilder.setBidFloor(adSourceConfig.getBidFloor());
        final AdContext adContext = contextBuilder.build();

        final AdData.Builder adBuilder = new AdData.Builder();
        adBuilder.setTitle(placementId);
        adBuilder.setId(adType);
        adBuilder.setName(adCode);
        final AdData adData = adBuilder.build();

        AdDelegate.getInstance().getLoadDelegate().showAd(getSlotId(), getSourceName(), placementId, null, adType, adCode, getAppId(), getRequestId(), getStats());
        if (adObject != null) {
            if (AdFrequency.isThirdShowLimited(context, placementId, adSourceConfig.getEcpm())) {
                AdDelegate.getInstance().getLoadDelegate().showAd(getSlotId(), getSourceName(), placementId, null, adType, adCode, false, false, 0, AdError2.SHOW_LIMIT.getMessage(), getAppId(), getRequestId(), getStats());
                loadListener.onTrafficChecked(index);
                return;
            }
            if (AdFrequency.isThirdRequestThrottled(context, placementId, adSourceConfig.getWeight())) {
                AdDelegate.getInstance().getLoadDelegate().showAd(getSlotId(), getSourceName(), placementId, null, adType, adCode, false, false, 0, AdError2.REQUEST_LIMIT.getMessage(), getAppId(), getRequestId(), getStats());
                loadListener.onTrafficChecked(index);
                return;
            }
            // Passing the roll is what counts the request through markThirdRequest; refused
            // sources are not counted.
            if (!AdFrequency.rollPercent(adSourceConfig.getRatio())) {
                AdDelegate.getInstance().getLoadDelegate().showAd(getSlotId(), getSourceName(), placementId, null, adType, adCode, false, false, 0, AdError2.ROLL_DENIED.getMessage(), getAppId(), getRequestId(), getStats());
                loadListener.onTrafficChecked(index);
                return;
            } else {
                AdFrequency.markThirdRequest(context, placementId);
            }
            try {
                AdTypeCache.getInstance().addType(adObject, 11);
                adObject.init(context, this, adContext, adData);
            } catch (Exception ex) {
                String message = "exception:" + ex.getMessage();
                AdDelegate.getInstance().getLoadDelegate().showAd(getSlotId(), getSourceName(), placementId, null, adType, adCode, false, false, 0, message, getAppId(), getRequestId(), getStats());
                // After an init exception onTrafficChecked receives the index, whereas later
                // adapter failures pass the context's trafficResult.
                loadListener.onTrafficChecked(index);
            }
        } else {
            String message = String.format("priority config error,sdkName = |%s|", sdkName);
            LogUtils.logError(message);
            AdDelegate.getInstance().getLoadDelegate().showAd(getSlotId(), getSourceName(), placementId, null, adType, adCode, false, false, 0, message, getAppId(), getRequestId(), getStats());
            loadListener.onTrafficChecked(index);
        }
    }

    /**
     * Accepts only the first outcome for each adapter. It sends the success record with no error
     * text, calls listener.onResult and then displays the ad straight away. There is no
     * per-adapter timeout task to cancel here. A success that arrives after timedOut still runs
     * this path, and createView then turns it into a failure.
     */
    @Override
    public void onLoadFinished(AdObject adObject, boolean bid) {
        final AdContext context = adObject.getAdInfo();

        if (AdTypeCache.getInstance().hasType(adObject, 14, 13)) {
            return;
        } else {
            AdTypeCache.getInstance().addType(adObject, 13);
        }

        AdDelegate.getInstance().getLoadDelegate().showAd(
                getSlotId(),
                getSourceName(),
                adObject.getUnitId(),
                checkError(adObject),
                adObject.getAdType(),
                adObject.getPlatformId(),
                true,
                roundToOneDecimal(context.ecpm),
                getAppId(),
                null,
                getRequestId(),
                getStats());
        if (listener != null) {
            listener.onResult(adObject, true);
        }

        // Once loaded is set here, before createView, the constructor's timer no longer reports
        // failure.
        loaded = true;
        pendingAd = adObject;
        ViewAdConfig.ViewAdConfigBuilder configBuild = new ViewAdConfig.ViewAdConfigBuilder();
        configBuild.setContainer(container);
        ViewAdConfig config = configBuild.build();
        // The handler forwards reward, close, shown and click events to viewController and ignores
        // video completion.
        createView(activity, config, new AdEventAdapter() {
            @Override
            public void onAdRewarded(AdSource adSource) {
                if (viewController != null) {
                    viewController.onAdRewarded(adSource);
                }
            }

            @Override
            public void onAdClosed(AdSource adSource) {
                loaded = true;
                if (viewController != null) {
                    viewController.onAdClosed(adSource);
                }
            }

            @Override
            public void onAdVideoComplete(AdSource adSource) {

            }

            @Override
            public void onAdShown(AdSource adSource) {
                loaded = true;
                if (viewController != null) {
                    viewController.onAdShown(adSource);
                }
            }

            @Override
            public void onAdClicked(AdSource adSource) {
                if (viewController != null) {
                    viewController.onAdClicked(adSource);
                }
            }

            // A display failure clears loaded and moves the caller on using pendingAd's
            // trafficResult. viewController is not told here, so the constructor's timer can still
            // report failure if it has not yet fired.
            @Override
            public void onAdFailed(AdSource adSource, String errorMsg) {
                loaded = false;
                if (listener != null) {
                    listener.onTrafficChecked(pendingAd.getAdInfo().trafficResult);
                }
            }
        });
    }

    /**
     * Records only the first outcome for each adapter. Before the timeout the caller moves to the
     * next source through listener. After the timeout viewController.onAdFailed is called instead
     * and listener is skipped, so no further source is requested from here.
     */
    @Override
    public void onLoadFailed(AdObject adObject, boolean bid, AdError2 adError2) {
        final AdContext context = adObject.getAdInfo();

        if (AdTypeCache.getInstance().hasType(adObject, 14, 13)) {
            return;
        } else {
            AdTypeCache.getInstance().addType(adObject, 14);
        }

        AdDelegate.getInstance().getLoadDelegate().showAd(
                getSlotId(),
                getSourceName(),
                adObject.getUnitId(),
                null,
                adObject.getAdType(),
                adObject.getPlatformId(),
                true,
                false,
                roundToOneDecimal(context.ecpm),
                formatResultCode(adError2),
                getAppId(),
                getRequestId(),
                getStats());
        if (timedOut) {
            if (viewController != null) {
                viewController.onAdFailed();
            }
            return;
        }
        if (listener != null) {
            listener.onTrafficChecked(context.trafficResult);
        }
    }

    @Override
    public void release() {
        // Only the listener is dropped. pendingAd, activity and viewController stay set.
        super.release();
        listener = null;
    }

    /**
     * Only the start record is sent. The slot-wide timer from the constructor stands in for
     * per-adapter timeout tasks, so the context timeout set in loadFromPriority is not read here.
     */
    @Override
    public void onLoadStarted(AdObject adObject) {
        AdDelegate.getInstance().getResultDelegate().showAd(getSlotId(), getSourceName(), adObject.getUnitId(), null, adObject.getAdType(), adObject.getPlatformId(), getAppId(), getRequestId(), getStats());
    }

    /**
     * Always false, because a successful ad is shown at once in onLoadFinished rather than kept as
     * a candidate.
     */
    @Override
    public boolean hasReadyAd() {
        return false;
    }

    /**
     * Returns null for the same reason: this loader never fills a candidate list.
     */
    @Nullable
    @Override
    public AdPriority getCurrentEntry() {
        return null;
    }
}
