package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.adcore.AdError2;
import app.ads.base.AdContainer;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import com.base.custom.ApkConfig;

/**
 * One ad of one network: the adapters extend it, the mediation loaders drive it. init loads it,
 * createView / bindView / bind show it, and the two listeners carry its load and show events.
 */
public abstract class AdObject {
    public AdData adData;
    public AdContext adContext;

    public void init(Context context, AdLoadCallback loadCallback, AdContext adContext, AdData adData) {
        this.adContext = adContext;
        this.adData = adData;
        if (adContext != null) adContext.context = context;
    }

    public abstract ViewGroup createView(AdEventListener listener, AdContainer adContainer, AdContext adContext);

    public abstract void bindView(AdEventListener listener, ViewGroup container, AdContext adContext);

    public abstract void bind(AdEventListener listener, AdContext adContext);

    public abstract AdContent getAdReference();

    public AdContext getAdInfo() {
        return adContext;
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getImageUrl2() {
        return null;
    }

    public boolean isReady() {
        return true;
    }

    public void reset() {
    }

    public void release() {
    }

    public void onActivityResult(Activity activity, int resultCode) {
    }

    /** The network's own slot id of this ad. */
    public String getUnitId() {
        return adData == null ? "" : adData.title;
    }

    /** The ad type: native, ins, rvideo, open ... */
    public String getAdType() {
        return adData == null ? "" : adData.id;
    }

    /** The network's platform id (PS...). */
    public String getPlatformId() {
        return adData == null ? "" : adData.name;
    }

    /** The app a download ad offers; null for other ads. */
    public ApkConfig getApkConfig() {
        return null;
    }

    public interface AdLoadCallback {
        void onLoadStarted(AdObject ad);

        void onLoadFinished(AdObject ad, boolean bid);

        void onLoadFailed(AdObject ad, boolean bid, AdError2 error);
    }

    public interface AdEventListener {
        void onAdShown(AdObject ad);

        void onAdClicked(AdObject ad);

        void onAdClosed(AdObject ad);

        void onAdRewarded(AdObject ad);

        void onAdError(AdObject ad, AdError2 error);

        void onAdVideoBarClicked(AdObject ad);

        void onVideoComplete(AdObject ad);

        void onDownloadStart(AdObject ad);

        void onDownloadProgress(AdObject ad, int percent);

        void onDownloadFinished(AdObject ad, String fileName);

        void onInstalled(AdObject ad);
    }
}
