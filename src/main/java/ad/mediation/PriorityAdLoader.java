/*
 * Loads one ad source at a time for a mediated slot and keeps each successful load as a ranked
 * candidate. loadFromPriority builds the adapter and its context, runs three traffic gates, then
 * calls init with this object as the callback. onLoadStarted may schedule a timeout task, which
 * onLoadFinished and onLoadFailed cancel. Finish and failure each check AdTypeCache for the
 * other's marker, so only the first of the two is acted on. Outcomes reach loadListener as
 * onResult for a load or onTrafficChecked to move on, and getCurrentEntry picks the best ready
 * candidate.
 */
package ad.mediation;

import ads.sdk.AdConfig;
import ads.sdk.AdDelegate;
import ads.sdk.AdFrequency;
import ads.sdk.AdManager;

import adapter.factory.AdapterFactory;

import android.content.Context;

import androidx.annotation.Nullable;

import app.util.LogUtils;

import app.ads.AdContent;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.ads.AdObject;
import app.core.model.BidNotifier;
import app.ads.Storage;

import app.core.thread.AsyncTaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PriorityAdLoader extends NetworkAdLoader implements AdObject.AdLoadCallback {

    /**
     * Adapters that finished loading, each paired with the priority from its AdContext. Only
     * onLoadFinished adds to it, getCurrentEntry reads it, and release clears it unless the
     * platform guard returns early.
     */
    public List<AdPriority> candidates = new ArrayList<>();

    /**
     * These six fields are copied once from adConfig in the constructor, and their names differ
     * from the members they copy: timeoutMillis takes slotIndex and networkInfo takes size. Five
     * are passed unchanged to createAdapter for every source, and sdkVersion becomes the tag of
     * each AdContext.
     */
    public final int timeoutMillis;
    public final AdContent adapterRegistry;
    public final String appId2;
    public final Storage networkInfo;
    public final String sdkVersion;
    public final String placementId2;

    /**
     * Replaced on each loadFromPriority call, so a late callback from an earlier adapter reports
     * to the most recent listener. release sets it to null, and every callback checks for null
     * before using it.
     */
    public BaseAdRequest.AdLoadListener loadListener;

    public PriorityAdLoader(Context context, List<AdSourceConfig> configList, AdConfig adConfig) {
        super(context, configList, adConfig);
        this.adapterRegistry = adConfig.callback;
        this.networkInfo = adConfig.size;
        this.timeoutMillis = adConfig.slotIndex;
        this.appId2 = adConfig.sourceKey;
        this.sdkVersion = adConfig.tag;
        this.placementId2 = adConfig.sourceName;
    }

    /**
     * Starts the source at position index. Each path that stops before init, and any exception
     * thrown by init, sends a failure record and calls onTrafficChecked(index) so the caller can
     * try the next source. A successful init hands control to the AdObject callbacks instead.
     */
    @Override
    public void loadFromPriority(BaseAdRequest.AdLoadListener loadListener, Context context, AdSourceConfig adSourceConfig, int index) {
        this.loadListener = loadListener;
        // getSlotId supplies the adapter key and getNetworkName the placement id, whatever the
        // local names suggest.
        String sdkName = adSourceConfig.getSlotId();
        String placementId = adSourceConfig.getNetworkName();
        int priority = adSourceConfig.getPriority();

        final AdObject adObject = AdapterFactory.createAdapter(sdkName, adapterRegistry, networkInfo, timeoutMillis, appId2, placementId2);
        final String adType = AdapterFactory.stripPrefix(sdkName);
        final String adCode = AdapterFactory.platformCode(sdkName);

        final AdContext.Builder contextBuilder = new AdContext.Builder();
        contextBuilder.setPriority(priority);
        contextBuilder.setIndex(index);
        contextBuilder.setStartTime(System.currentTimeMillis());
        contextBuilder.setEnabled(AdManager.getInstance().isEnabled());
        // getMaxRetries becomes the context timeout read by onLoadStarted. A value of zero or less
        // schedules no timeout task.
        contextBuilder.setTimeout(adSourceConfig.getMaxRetries());
        contextBuilder.setBidFloor(adSourceConfig.getBidFloor());
        contextBuilder.setTag(this.sdkVersion);
        final AdContext adContext = contextBuilder.build();

        final AdData.Builder adBuilder = new AdData.Builder();
        adBuilder.setTitle(placementId);
        adBuilder.setId(adType);
        adBuilder.setName(adCode);
        final AdData adData = adBuilder.build();

        // The start record is sent before any gate, so a refused source still yields a start
        // record followed by a failure record.
        AdDelegate.getInstance().getLoadDelegate().showAd(getSlotId(), getSourceName(), placementId, null, adType, adCode, getAppId(), getRequestId(), getStats());
        if (adObject != null) {
            // The gates run in this order: show limit, request throttle, then a percentage roll on
            // getRatio. The first gate to refuse ends the attempt.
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
            if (!AdFrequency.rollPercent(adSourceConfig.getRatio())) {
                AdDelegate.getInstance().getLoadDelegate().showAd(getSlotId(), getSourceName(), placementId, null, adType, adCode, false, false, 0, AdError2.ROLL_DENIED.getMessage(), getAppId(), getRequestId(), getStats());
                loadListener.onTrafficChecked(index);
                return;
            } else {
                // Only a source that passes all three gates is counted by markThirdRequest.
                AdFrequency.markThirdRequest(context, placementId);
            }
            try {
                // Marker 11 is added before init. The finish and failure checks look only for 13
                // and 14, so this marker blocks neither.
                AdTypeCache.getInstance().addType(adObject, 11);
                adObject.init(context, this, adContext, adData);
            } catch (Exception ex) {
                String message = "exception:" + ex.getMessage();
                AdDelegate.getInstance().getLoadDelegate().showAd(getSlotId(), getSourceName(), placementId, null, adType, adCode, false, false, 0, message, getAppId(), getRequestId(), getStats());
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
     * Cancels the timeout task first. If a finish or failure marker already exists, the result is
     * dropped, and only for the two listed platform ids with ad type "ban" is one more load record
     * sent. Otherwise the adapter gets marker 13 and joins candidates with its context priority.
     * Its bidNotifier, if any, is told of the win, a success record carries the ecpm rounded to
     * one decimal, and loadListener.onResult follows.
     */
    @Override
    public void onLoadFinished(AdObject adObject, boolean bid) {
        final AdContext context = adObject.getAdInfo();
        Runnable timeoutTask = context.timeoutTask;
        if (timeoutTask != null) {
            AsyncTaskRunner.cancel(timeoutTask);
        }

        if (AdTypeCache.getInstance().hasType(adObject, 14, 13)) {
            if (adObject.getPlatformId().equals("PS202002240013") && adObject.getAdType().equals("ban")
                    || adObject.getPlatformId().equals("PS202003170002") && adObject.getAdType().equals("ban")) {
                AdDelegate.getInstance().getLoadDelegate().showAd(
                        getSlotId(),
                        getSourceName(),
                        adObject.getUnitId(),
                        checkError(adObject),
                        adObject.getAdType(),
                        adObject.getPlatformId(),
                        true,
                        0,
                        getAppId(),
                        getErrorOf(adObject),
                        getRequestId(),
                        getStats());
            }
            return;
        }
        AdTypeCache.getInstance().addType(adObject, 13);
        candidates.add(new AdPriority(adObject, context.priority));
        BidNotifier bidNotifier = adObject.getAdInfo().bidNotifier;
        if (bidNotifier != null) {
            getStats();
            bidNotifier.notifyWin();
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
                getErrorOf(adObject),
                getRequestId(),
                getStats());
        if (loadListener != null) {
            loadListener.onResult(adObject, true);
        }
    }

    /**
     * Cancels the timeout task, then acts only when neither marker is present. It adds marker 14,
     * reports the formatted error code and calls onTrafficChecked with the context's trafficResult
     * rather than an index. A failure after a success or after an earlier failure is ignored.
     */
    @Override
    public void onLoadFailed(AdObject adObject, boolean bid, AdError2 adError2) {
        final AdContext context = adObject.getAdInfo();
        Runnable timeoutTask = context.timeoutTask;
        if (timeoutTask != null) {
            AsyncTaskRunner.cancel(timeoutTask);
        }
        if (!AdTypeCache.getInstance().hasType(adObject, 14, 13)) {
            AdTypeCache.getInstance().addType(adObject, 14);

            AdDelegate.getInstance().getLoadDelegate().showAd(
                    getSlotId(),
                    getSourceName(),
                    adObject.getUnitId(),
                    checkError(adObject),
                    adObject.getAdType(),
                    adObject.getPlatformId(),
                    true,
                    false,
                    roundToOneDecimal(context.ecpm),
                    formatResultCode(adError2),
                    getAppId(),
                    getRequestId(),
                    getStats());
            if (loadListener != null) {
                loadListener.onTrafficChecked(context.trafficResult);
            }
        }
    }

    /**
     * For the listed platform code with ad type native or ins, only the superclass release runs.
     * In that case candidates and loadListener survive, and getCurrentEntry can still return them.
     * Every other combination also clears both.
     */
    @Override
    public void release() {
        if ("PS202004010001".equals(getAdCode()) && "native".equals(getAdType()) ||
                "PS202004010001".equals(getAdCode()) && "ins".equals(getAdType())
        ) {
            super.release();
            return;
        }
        super.release();
        candidates.clear();
        loadListener = null;
    }

    /**
     * Sends the start record. When the context timeout is positive, it schedules a task after
     * adContext.timeout and stores it on the context so that onLoadFinished and onLoadFailed can
     * cancel it.
     */
    @Override
    public void onLoadStarted(final AdObject adObject) {
        final AdContext adContext = adObject.getAdInfo();
        AdDelegate.getInstance().getResultDelegate().showAd(getSlotId(), getSourceName(), adObject.getUnitId(), null, adObject.getAdType(), adObject.getPlatformId(), getAppId(), getRequestId(), getStats());

        // 设置超时
        if (adContext.timeout > 0) {
            adContext.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // 如果已加载成功或失败，则不做处理
                    if (AdTypeCache.getInstance().hasType(adObject, 13, 14)) {
                        return;
                    } else {
                        // 加载超时，标记状态
                        AdTypeCache.getInstance().addType(adObject, 12);
                    }

                    // The timeout record carries the configured timeout value in the slot where
                    // success records carry the ecpm.
                    AdDelegate.getInstance().getLoadDelegate().showAd(
                            getSlotId(),
                            getSourceName(),
                            adObject.getUnitId(),
                            null,
                            adObject.getAdType(),
                            adObject.getPlatformId(),
                            true,
                            true,
                            adContext.timeout,
                            "timeOut",
                            getAppId(),
                            getRequestId(),
                            getStats());

                    // The caller moves on after a timeout. Marker 12 does not stop a later
                    // onLoadFinished, which checks only 13 and 14, from still adding this adapter
                    // to candidates.
                    if (loadListener != null) {
                        loadListener.onTrafficChecked(adContext.trafficResult);
                    }
                }
            };

            AsyncTaskRunner.schedule(adContext.timeoutTask, adContext.timeout);
        }
    }

    /**
     * True exactly when getCurrentEntry finds a ready candidate. Each call rebuilds and sorts a
     * new list.
     */
    @Override
    public boolean hasReadyAd() {
        return getCurrentEntry() != null;
    }

    /**
     * Keeps candidates whose ad is non-null and reports isReady, sorts them by AdPriority's
     * natural order and returns the first, or null when none qualify. Candidates that are not
     * ready stay in the list and may qualify on a later call.
     */
    @Nullable
    @Override
    public AdPriority getCurrentEntry() {
        List<AdPriority> filtered = new ArrayList<>();
        for (AdPriority p : candidates) {
            if (p.getAd() != null && p.getAd().isReady()) {
                filtered.add(p);
            }
        }
        Collections.sort(filtered);
        return filtered.size() == 0 ? null : filtered.get(0);
    }
}
