/*
 * Runs a waterfall over ad source configs. The constructor sorts the list by descending priority,
 * and startLoad checks the network and frequency limits. loadNextPriority then hands each config
 * in turn to the subclass's loadFromPriority. The subclass moves on by calling onTrafficChecked
 * with the current index, or delivers an ad through onResult. When the list runs out, onLoadFailed
 * gets "loop end".
 */
package ad.mediation;

import ads.sdk.AdConfig;
import ads.sdk.AdFrequency;
import ads.sdk.AdListener;
import ads.sdk.AdSource;
import app.ads.AdContent;
import app.adcore.AdError2;
import app.ads.AdObject;
import app.util.LogUtils;
import app.util.NetworkUtils;

import android.content.Context;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class BaseAdRequest extends AdSource {

    public final String slotId;
    public final String appId;
    public final int adType;
    public final int loadMode;
    /**
     * A new random UUID for each request object; every report of this request carries it.
     */
    public String requestId;
    public List<AdSourceConfig> priorityList;
    /**
     * Number of configs handed out so far; it only grows.
     */
    public int priorityIndex;
    public Context context;
    public String placementId;

    public BaseAdRequest(Context context, List<AdSourceConfig> priorityList, AdConfig adConfig) {
        this.context = context;
        this.slotId = adConfig.unitId;
        this.placementId = adConfig.placementId;
        this.appId = adConfig.title;
        this.loadMode = adConfig.showLimit;
        this.adType = adConfig.priority;
        this.requestId = UUID.randomUUID().toString();
        // Sorts the caller's list in place, highest priority first.
        Collections.sort(priorityList);
        this.priorityList = priorityList;
    }

    public static int getIndex(BaseAdRequest baseAdRequest) {
        return baseAdRequest.priorityIndex;
    }

    /**
     * Floors rather than rounds: 2.37 gives 2.3 and -1.25 gives -1.3. NaN or infinity makes
     * BigDecimal throw, which is logged and gives 0.
     */
    public final float roundToOneDecimal(float f) {
        try {
            BigDecimal bigDecimal = new BigDecimal(f);
            return bigDecimal.setScale(1, BigDecimal.ROUND_FLOOR).floatValue();
        } catch (Exception e) {
            LogUtils.logError(e);
            return 0f;
        }
    }

    /**
     * Example: a start 2350 ms ago gives 2.3. A start of 0 or less, or one not before now, gives
     * 0.
     */
    public float elapsedSeconds(long j) {
        long now = System.currentTimeMillis();
        if (j <= 0 || j >= now) {
            return 0f;
        }
        return roundToOneDecimal((now - j) / 1000f);
    }

    /**
     * Formats the error as message.code; a null error gives an empty string.
     */
    public String formatResultCode(AdError2 err) {
        if (err != null) {
            return String.format("%s.%s", err.getMessage(), err.getCode());
        }
        return "";
    }

    /**
     * onStart runs first, so the attempt is reported even when a check then fails. The checks go
     * network, then show limit, then request throttle, and the first failing one names the error.
     * markRequest runs only when all checks pass, and a null or empty list then fails with its own
     * message.
     */
    public void startLoad(AdListener adSourceListener) {
        onStart();
        String errMsg;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errMsg = "no network";
        } else if (AdFrequency.isAdShowLimited(context, placementId, adType)) {
            errMsg = AdError2.SHOW_LIMITED.getMessage();
        } else if (AdFrequency.isRequestThrottled(context, placementId, loadMode)) {
            errMsg = AdError2.REQUEST_LIMITED.getMessage();
        } else {
            AdFrequency.markRequest(context, placementId);
            if (priorityList == null || priorityList.size() <= 0) {
                onLoadFailed("priority config empty");
            } else {
                loadNextPriority();
            }
            return;
        }
        onLoadFailed(errMsg);
    }

    public abstract void loadFromPriority(AdLoadListener adLoadListener, Context context, AdSourceConfig adSourceConfig, int index);

    public abstract void onLoadFailed(String error);

    public abstract void onStart();

    /**
     * Draws 1 to 100 inclusive. Threshold 30 passes on draws 1 to 30, about 30% of calls; 0 or
     * less never passes, and 100 or more always does.
     */
    public boolean checkTraffic(int trafficThreshold) {
        LogUtils.logInfo(String.valueOf(trafficThreshold));
        int randomTraffic = (int) (Math.random() * 100.0 + 1.0);
        LogUtils.logInfo(String.valueOf(randomTraffic));
        if (trafficThreshold != 0 && randomTraffic <= trafficThreshold) {
            LogUtils.logInfo("traffic pass");
            return true;
        }
        LogUtils.logInfo("traffic no pass");
        return false;
    }

    @Override
    public void release() {
        priorityList = null;
    }

    /**
     * Returns the content of the current entry's ad, or null when the entry or its ad is missing.
     */
    @Override
    @Nullable
    public AdContent getCallback() {
        if (getCurrentEntry() != null) {
            AdObject ad = getCurrentEntry().getAd();
            if (ad != null) {
                return ad.getAdReference();
            }
        }
        return null;
    }

    public abstract void onResult(AdObject ad, boolean result);
    @Override
    public String getSourceName() {
        return placementId;
    }

    @Nullable
    public abstract AdPriority getCurrentEntry();

    public String getAppId() {
        return appId;
    }

    public String checkError(AdObject ad) {
        if (ad.getAdInfo().error != null) {
            return ad.getAdInfo().error.getMessage();
        }
        return null;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSlotId() {
        return slotId;
    }

    // Tries the configured sources one after another in priority order.
    public void loadNextPriority() {
        if (priorityIndex >= priorityList.size()) {
            onLoadFailed("loop end");
            return;
        }
        AdSourceConfig config = priorityList.get(priorityIndex);
        // Incremented before loading, so the first config is tried with index 1, and that number
        // is what onTrafficChecked must echo.
        priorityIndex++;
        AdLoadListener loadListener = new AdLoadListener() {
            @Override
            public void onTrafficChecked(int trafficThreshold) {
                // Advances only when the argument equals the current priorityIndex, that is, the
                // latest attempt. A call with an older index is dropped, so one source cannot skip
                // the next.
                if (trafficThreshold == getIndex(BaseAdRequest.this)) {
                    loadNextPriority();
                }
            }

            @Override
            public void onResult(AdObject ad, boolean error) {
                BaseAdRequest.this.onResult(ad, error);
            }
        };
        loadFromPriority(loadListener, context, config, priorityIndex);
    }
    /**
     * Channel back from a source load: onTrafficChecked with its index hands control to the next
     * config, and onResult delivers the ad.
     */
    public interface AdLoadListener {
        void onTrafficChecked(int trafficThreshold);

        void onResult(AdObject ad, boolean error);
    }
}
