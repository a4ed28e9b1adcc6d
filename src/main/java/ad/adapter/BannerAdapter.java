/*
 * Loads one banner through the com.qq.e UnifiedBannerView and hands the loaded view to the caller.
 * init must run first, with an Activity context: it builds the view, starts the load, and reports
 * load start, success or failure to the AdLoadCallback passed to init. createView later returns
 * that same view and stores the AdEventListener, which then receives click, close and exposure
 * events from the SDK listener. A close or a failed load destroys the view through release, after
 * which isReady is false and createView reports AD_NOT_READY.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.ads.base.AdContainer;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class BannerAdapter extends BaseAdapter {
    /**
     * Non-null from the moment init starts a load until release. isReady reads only this field, so
     * it is true while the load is still pending.
     */
    public UnifiedBannerView bannerView;
    /**
     * Set only by createView. SDK events that arrive before that call are dropped, because each
     * handler checks this field for null.
     */
    public AdEventListener callback;

    @Override
    public ViewGroup createView(AdEventListener callback, AdContainer viewAttr, AdContext adData) {
        // Also reached after a close or a no-fill, since both paths call release and null the
        // view.
        if(bannerView == null) {
            if(callback != null) {
                callback.onAdError(this, AdError2.AD_NOT_READY);
            }

            return null;
        } else {
            this.callback = callback;
            return bannerView;
        }
    }

    @Override
    public void init(Context context, AdLoadCallback callback, AdContext adData, AdData ad) {
        super.init(context, callback, adData, ad);
        if(callback != null) {
            callback.onLoadStarted(this);
        }

        // The banner constructor takes an Activity, so any other context fails the load at once
        // and no view is created.
        if(!(context instanceof Activity)) {
            if(callback != null) {
                callback.onLoadFailed(this, true, new AdError2("context not instanceof Activity", -1));
            }

        } else {
            UnifiedBannerADListener listener = new UnifiedBannerADListener() {

                @Override
                public void onADClicked() {
                    if(BannerAdapter.this.callback != null) {
                        BannerAdapter.this.callback.onAdClicked(BannerAdapter.this);
                    }

                }

                @Override
                public void onADCloseOverlay() {
                }

                @Override
                public void onADClosed() {
                    if(BannerAdapter.this.callback != null) {
                        BannerAdapter.this.callback.onAdClosed(BannerAdapter.this);
                    }

                    release();
                }

                @Override
                public void onADExposure() {
                    if(BannerAdapter.this.callback != null) {
                        BannerAdapter.this.callback.onAdShown(BannerAdapter.this);
                    }

                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADOpenOverlay() {
                }

                @Override
                public void onADReceive() {
                    // Here callback is the init parameter, the load callback, not the event field
                    // set by createView.
                    if(callback != null) {
                        callback.onLoadFinished(BannerAdapter.this, true);
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    if(callback != null) {
                        callback.onLoadFailed(BannerAdapter.this, true, new AdError2(error.getErrorMsg(), error.getErrorCode()));
                    }

                    // Nulling the view after a no-fill makes isReady false, so a retry needs a
                    // fresh init.
                    release();
                }
            };

            bannerView = new UnifiedBannerView((Activity)context, getGdtKey(), ad.placementId, listener);
            bannerView.loadAD();
        }
    }

    @Override
    public boolean isReady() {
        return bannerView != null;
    }

    @Override
    public void release() {
        if(bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

    }
}
