/*
 * Adds the event layer over the waterfall. The ad that last raised an event is kept in currentAd,
 * and that ad's callbacks become reports through AdDelegate, calls on the reporter, and calls on
 * two caller listeners. callback, set by startLoad, hears the load outcome; adListener, set by
 * createView, hears display, click, reward and download events. reportedEvents makes most events
 * report once per ad, and release sets destroyed so guarded handlers stop. The expected order is
 * startLoad, then one load outcome, then createView, then display events.
 */
package ad.mediation;

import ads.sdk.AdConfig;
import ads.sdk.AdData;
import ads.sdk.AdDelegate;
import ads.sdk.AdEventAdapter;
import ads.sdk.AdFrequency;
import ads.sdk.AdListener;
import ads.sdk.ViewAdConfig;
import app.ad.cache.AdCache;
import app.ad.listener.DefaultAdListener;
import sdk.base.ad.AdBidInfo;
import app.ads.base.AdContainer;
import app.adcore.AdError2;
import app.core.ad.AdContext;
import app.error.AdError3;
import app.ads.AdObject;
import com.base.custom.ApkConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class NetworkAdLoader extends BaseAdRequest implements AdObject.AdEventListener {

    /**
     * The ad that last raised an event or was bound in createView; the getters and isReady read
     * it.
     */
    public AdObject currentAd;
    public AdListener callback;
    /**
     * Set by release for every ad except the two kept kinds; most handlers then return at once.
     */
    public boolean destroyed;
    /**
     * Stamped in onStart; load outcome reports send the seconds elapsed since it.
     */
    public long startTime;
    /**
     * Set to null by release, which is why handlers check it before use.
     */
    public app.ad.listener.AdListener reporter = new DefaultAdListener();
    public AdEventAdapter adListener;
    /**
     * Receives download, install, bar-click and, when bidValid is set, click events before the
     * destroyed check, so it still hears them after release.
     */
    public AdObject.AdEventListener delegate;
    // Event codes already reported for the current ad.
    public List<Integer> reportedEvents = new ArrayList<>();
    /**
     * Result of the last checkBidding; it decides whether clicks are forwarded to delegate.
     */
    public boolean bidValid;
    /**
     * Passed as the last argument of every report from this loader.
     */
    public AdData stats;

    public AdData getStats() {
        return stats;
    }

    public NetworkAdLoader(Context context, List<AdSourceConfig> priorityList, AdConfig adConfig) {
        super(context, priorityList, adConfig);
        float ratio = adConfig.ratio;
        stats = new AdData();
    }

    /**
     * Binds the current entry's ad for display and returns its view when the ad builds one itself.
     * adListener is stored before the checks, so it hears the NO_ACTIVITY or AUTO_REFRESH failure.
     * Those two paths report and return null but do not release, unlike the no-ad path at the end.
     */
    @Override
    public View createView(Activity activity, ViewAdConfig viewAdConfig, AdEventAdapter listener) {
        if (getCurrentEntry() != null) {
            AdObject ad = getCurrentEntry().getAd();
            if (ad != null) {
                adListener = listener;
                if (activity == null) {
                    AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), false, AdError2.NO_ACTIVITY.getMessage(), getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
                    if (listener != null) {
                        listener.onAdFailed(this, AdError2.NO_ACTIVITY.getMessage());
                    }
                    return null;
                }
                if (viewAdConfig.autoRefresh) {
                    AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), false, AdError2.AUTO_REFRESH.getMessage(), getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
                    if (listener != null) {
                        listener.onAdFailed(this, AdError2.AUTO_REFRESH.getMessage());
                    }
                    return null;
                }
                // The cache entry under this source name is removed once the ad is taken for
                // display.
                AdCache.getInstance().removeAd(getSourceName());
                ad.getAdInfo().activity = activity;
                ad.getAdInfo().closeable = viewAdConfig.closeable;
                // The traffic draw sets trafficFlag to "1" or "0", and isReady needs "1"; a
                // trafficPercent of 0 always gives "0".
                String isHit = checkTraffic(ad.getAdInfo().trafficPercent) ? "1" : "0";
                ad.getAdInfo().trafficFlag = isHit;
                currentAd = ad;
                // The success report goes out before the view is built, so it is sent even if
                // binding later fails.
                AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), true, null, getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
                ad.getAdInfo().listener = viewAdConfig.listener;
                ad.getAdInfo().adSize = viewAdConfig.adSize;
                ad.getAdInfo().timeout = viewAdConfig.timeout;
                // A layoutId of 0 means no custom layout.
                ad.getAdInfo().layout = viewAdConfig.layoutId == 0 ? null : new AdContext.Layout(viewAdConfig.layoutId, 0);
                reporter.onAdPreload(ad);
                ViewGroup view = ad.createView(this, viewAdConfig.adSize, ad.getAdInfo());

                // There are three outcomes. A built view is stored and returned; otherwise the ad
                // binds into the given container, or binds on its own, and the caller gets null.
                if (view != null) {
                    ad.getAdInfo().adView = view;
                    return view;
                } else if (viewAdConfig.container != null) {
                    ad.bindView(this, viewAdConfig.container, ad.getAdInfo());
                    return null;
                } else {
                    ad.bind(this, ad.getAdInfo());
                    return null;
                }

            }
        }
        // With no current entry or ad, the cache entry is dropped, a failure with "unknown" ids is
        // reported, and the loader is released.
        AdCache.getInstance().removeAd(getSourceName());
        AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), "unknown", "", "unknown", "unknown", false, AdError2.NO_AD.getMessage(), getAppId(), null, 0, getRequestId(), stats);
        if (listener != null) {
            listener.onAdFailed(this, AdError2.NO_AD.getMessage());
        }
        release();
        return null;
    }

    /** The app the shown ad offers, when it is a download ad. */
    @Override
    public ApkConfig getApkConfig() {
        return currentAd == null ? null : currentAd.getApkConfig();
    }

    /**
     * For any platform other than the hard-coded one, this returns the view stored by createView,
     * which may be null. For that platform, a new view is built in the given container on every
     * call and stored.
     */
    @Override
    public View getAdView(AdContainer adContainer) {
        if (currentAd != null) {
            if (!"PS202004010001".equals(currentAd.getPlatformId())) {
                return currentAd.getAdInfo().adView;
            }
            ViewGroup view;
            view = currentAd.createView(this, adContainer, currentAd.getAdInfo());
            if (view != null) {
                currentAd.getAdInfo().adView = view;
                return view;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public AdError3 getAdError() {
        if (currentAd != null && currentAd.getAdInfo().error != null) {
            return currentAd.getAdInfo().error;
        }
        return null;
    }

    /**
     * callback is set before the super call, so a failed pre-check in startLoad can already reach
     * it through onLoadFailed.
     */
    @Override
    public void startLoad(AdListener adSourceListener) {
        callback = adSourceListener;
        super.startLoad(adSourceListener);
    }

    @Override
    public void dispatchActivityResult(Activity activity, int i) {
        if (currentAd != null) {
            currentAd.onActivityResult(activity, i);
        }
    }

    /**
     * Code 13 limits the report and the adListener call to once per ad, while delegate is told on
     * every call.
     */
    @Override
    public void onDownloadStart(AdObject ad) {
        if (delegate != null) {
            delegate.onDownloadStart(ad);
        }
        if (destroyed) {
            return;
        }
        currentAd = ad;
        if (reportedEvents.contains(13)) {
            return;
        }
        reportedEvents.add(13);
        AdDelegate.getInstance().getReportDelegate().reportShow(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdShow(ad);
        }
        if (adListener != null) {
            adListener.onAdDownloadStarted(NetworkAdLoader.this);
        }
    }

    /**
     * There is no destroyed check and no event code here, so every progress value is passed on,
     * even after release. The reporter null check covers that case.
     */
    @Override
    public void onDownloadProgress(AdObject ad, int i) {
        if (delegate != null) {
            delegate.onDownloadProgress(ad, i);
        }
        currentAd = ad;
        if (reporter != null) {
            reporter.onAdErrorCode(ad, i);
        }
        if (adListener != null) {
            adListener.onAdDownloadProgress(NetworkAdLoader.this, i);
        }
    }

    /**
     * Code 8 is recorded but not tested, so each error is reported and passed to adListener as
     * message.code. currentAd is not changed here.
     */
    @Override
    public void onAdError(AdObject ad, AdError2 err) {
        if (destroyed) {
            return;
        }
        reportedEvents.add(8);
        AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), formatResultCode(err), getAppId(), ad.getAdInfo().trafficFlag, getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdDismissed(ad);
        }
        if (adListener != null) {
            adListener.onAdFailed(NetworkAdLoader.this, formatResultCode(err));
        }
    }

    /**
     * Code 14 limits the report and the adListener call to once per ad; delegate hears every call.
     */
    @Override
    public void onDownloadFinished(AdObject ad, String s) {
        if (delegate != null) {
            delegate.onDownloadFinished(ad, s);
        }
        if (destroyed) {
            return;
        }
        currentAd = ad;
        if (reportedEvents.contains(14)) {
            return;
        }
        reportedEvents.add(14);
        AdDelegate.getInstance().getReportDelegate().reportError(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdErrorMessage(ad, s);
        }
        if (adListener != null) {
            adListener.onAdDownloadFinished(NetworkAdLoader.this);
        }
    }

    /**
     * Codes 3 and 4 share one slot: once onResult or this method has run, later outcomes are
     * dropped. So callback hears at most one of onAdLoaded and onAdFailed; for example, a "loop
     * end" after a success is ignored.
     */
    @Override
    public void onLoadFailed(String error) {
        if (destroyed) {
            return;
        }
        if (reportedEvents.contains(3) || reportedEvents.contains(4)) {
            return;
        }
        reportedEvents.add(4);
        AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), elapsedSeconds(startTime), error, getAppId(), 0, getRequestId(), stats);
        if (callback != null) {
            callback.onAdFailed(NetworkAdLoader.this, error);
        }
    }

    /**
     * bidValid holds the reporter's answer for this ad and bid, and decides whether later clicks
     * reach delegate.
     */
    @Override
    public void checkBidding(String state, int bidType, AdBidInfo bidInfo) {
        bidValid = reporter.tryShowAd(this, currentAd, bidInfo, state, bidType, getSlotId());
    }

    /**
     * Both branches drop the config list first and release currentAd's resources. The platform and
     * type test runs before currentAd is cleared, since getAdCode and getAdType read it.
     */
    @Override
    public void release() {
        super.release();
        // Native and interstitial ads of this platform keep their state after release.
        if ("PS202004010001".equals(getAdCode()) && "native".equals(getAdType()) || "PS202004010001".equals(getAdCode()) && "ins".equals(getAdType())) {
            callback = null;
            if (currentAd != null) {
                currentAd.release();
            }
        } else {
            // Setting destroyed and clearing the codes stops the guarded handlers; the reporter
            // and the ad are dropped.
            destroyed = true;
            reportedEvents.clear();
            reporter = null;
            if (currentAd != null) {
                currentAd.release();
                currentAd = null;
            }
        }
    }

    /**
     * Code 15 limits the report and the adListener call to once per ad; delegate hears every call.
     */
    @Override
    public void onInstalled(AdObject ad) {
        if (delegate != null) {
            delegate.onInstalled(ad);
        }
        if (destroyed) {
            return;
        }
        currentAd = ad;
        if (reportedEvents.contains(15)) {
            return;
        }
        reportedEvents.add(15);
        AdDelegate.getInstance().getReportDelegate().reportClose(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdClicked(ad);
        }
        if (adListener != null) {
            adListener.onAdInstalled(NetworkAdLoader.this);
        }
    }

    /**
     * Records code 3 and the ad, reports the boolean and the load time, and tells callback. The
     * call is ignored after release or after any earlier outcome.
     */
    @Override
    public void onResult(AdObject ad, boolean error) {
        if (destroyed) {
            return;
        }
        if (reportedEvents.contains(3) || reportedEvents.contains(4)) {
            return;
        }
        currentAd = ad;
        reportedEvents.add(3);
        AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), error, elapsedSeconds(startTime), getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdLoaded(ad);
        }
        if (callback != null) {
            callback.onAdLoaded(NetworkAdLoader.this);
        }
    }

    /**
     * Platform id of the current ad, or "" when there is none; release compares it.
     */
    @Override
    @SuppressLint("WrongConstant")
    public String getAdCode() {
        return (currentAd == null) ? "" : currentAd.getPlatformId();
    }

    /**
     * Code 7 keeps the close report to one per ad.
     */
    @Override
    public void onAdClosed(AdObject ad) {
        if (destroyed) {
            return;
        }
        currentAd = ad;
        if (reportedEvents.contains(7)) {
            return;
        }
        reportedEvents.add(7);
        AdDelegate.getInstance().getAdRequester().requestBanner(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdClosed(ad);
        }
        if (adListener != null) {
            adListener.onAdClosed(NetworkAdLoader.this);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public String getAdType() {
        return currentAd == null ? "" : currentAd.getAdType();
    }

    /**
     * delegate hears every click while bidValid is true, even after release. The first click (code
     * 10) is reported with trafficFlag and the codeId stored by onAdShown. Later clicks report
     * nothing, though native and "ins" ads of the hard-coded platform still pass each click to
     * adListener.
     */
    @Override
    public void onAdClicked(AdObject ad) {
        if (bidValid) {
            if (delegate != null) {
                delegate.onAdClicked(ad);
            }
        }
        if (destroyed) {
            return;
        }
        currentAd = ad;
        if (reportedEvents.contains(10)) {
            if ("ins".equals(currentAd.getAdType()) || "native".equals(currentAd.getAdType())) {
                if ("PS202004010001".equals(currentAd.getPlatformId()) && adListener != null) {
                    adListener.onAdClicked(NetworkAdLoader.this);
                }
            }
            return;
        }
        reportedEvents.add(10);
        AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), ad.getAdInfo().trafficFlag, ad.getAdInfo().codeId, reporter.getMaterial(ad), getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdSkipped(ad);
        }
        if (adListener != null) {
            adListener.onAdClicked(NetworkAdLoader.this);
        }
    }

    /**
     * Code 11 limits this to once per ad, except for offerwall ads, which report every completion.
     * native_express ads are reported, but adListener is not told.
     */
    @Override
    public void onVideoComplete(AdObject ad) {
        if (destroyed) {
            return;
        }
        currentAd = ad;
        if (reportedEvents.contains(11) && !ad.getAdType().equals("offerwall")) {
            return;
        }
        reportedEvents.add(11);
        AdDelegate.getInstance().getAdRequester().requestSplash(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdStarted(ad);
        }
        if ("native_express".equals(ad.getAdType())) {
            return;
        }
        if (adListener != null) {
            adListener.onAdVideoComplete(NetworkAdLoader.this);
        }
    }

    /**
     * Code 12 allows one reward report per ad, carrying the ad's rewardInfo.
     */
    @Override
    public void onAdRewarded(AdObject ad) {
        if (destroyed) {
            return;
        }
        currentAd = ad;
        if (reportedEvents.contains(12)) {
            return;
        }
        reportedEvents.add(12);
        AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), ad.getAdInfo().rewardInfo, getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdCompleted(ad);
        }
        if (adListener != null) {
            adListener.onAdRewarded(NetworkAdLoader.this);
        }
    }

    /**
     * Code 16 allows one report per ad; delegate is told first on every call.
     */
    @Override
    public void onAdVideoBarClicked(AdObject ad) {
        if (delegate != null) {
            delegate.onAdVideoBarClicked(ad);
        }
        if (destroyed) {
            return;
        }
        currentAd = ad;
        if (reportedEvents.contains(16)) {
            return;
        }
        reportedEvents.add(16);
        AdDelegate.getInstance().getReportDelegate().reportClick(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), getErrorOf(ad), 0, getRequestId(), stats);
        if (reporter != null) {
            reporter.onAdExposed(ad);
        }
        if (adListener != null) {
            adListener.onAdVideoBarClicked(NetworkAdLoader.this);
        }
    }

    /**
     * Needs a current ad whose trafficFlag is "1"; in this class only createView sets that flag,
     * from the traffic draw.
     */
    @Override
    public boolean isReady() {
        return currentAd != null && "1".equals(currentAd.getAdInfo().trafficFlag);
    }

    /**
     * Returns 0 when no ad is current.
     */
    @Override
    public int getInteractionType() {
        return currentAd == null ? 0 : currentAd.getAdInfo().interactionType;
    }

    /**
     * On the first show (code 9), the reporter is called and its codeId is stored on the ad. The
     * show is then reported with that codeId and recorded in AdFrequency under the source name and
     * unit id, and adListener is told. Repeat shows report again only for banners of two
     * hard-coded platforms, with null codeId and material.
     */
    @Override
    public void onAdShown(AdObject ad) {
        if (destroyed) {
            return;
        }
        currentAd = ad;
        if (reportedEvents.contains(9)) {
            if (ad.getPlatformId().equals("PS202002240013") && ad.getAdType().equals("ban") ||
                    ad.getPlatformId().equals("PS202003170002") && ad.getAdType().equals("ban")) {
                AdDelegate.getInstance().getAdRequester().requestAdWithType(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), ad.getAdInfo().trafficFlag, null, null, getErrorOf(ad), 0, getRequestId(), stats);
            }
            return;
        }
        reportedEvents.add(9);
        if (reporter != null) {
            reporter.onAdRewarded(ad, NetworkAdLoader.this);
            ad.getAdInfo().codeId = reporter.getCodeId(ad);
        }
        AdDelegate.getInstance().getAdRequester().requestAdWithType(getSlotId(), getSourceName(), ad.getUnitId(), checkError(ad), ad.getAdType(), ad.getPlatformId(), getAppId(), ad.getAdInfo().trafficFlag, ad.getAdInfo().codeId, reporter.getMaterial(ad), getErrorOf(ad), 0, getRequestId(), stats);
        AdFrequency.recordShow(context, getSourceName(), ad.getUnitId());
        if (adListener != null) {
            adListener.onAdShown(NetworkAdLoader.this);
        }

    }

    /**
     * Like checkError, but returns the error object and accepts a null ad.
     */
    @Nullable
    public AdError3 getErrorOf(AdObject ad) {
        if (ad != null && ad.getAdInfo().error != null) {
            return ad.getAdInfo().error;
        }
        return null;
    }

    /**
     * Called by startLoad before any check; it stamps startTime, marks code 1 and reports the
     * attempt.
     */
    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
        reportedEvents.add(1);
        AdDelegate.getInstance().getAdRequester().requestAd(getSlotId(), getSourceName(), getAppId(), 0, getRequestId(), stats);
    }


}
