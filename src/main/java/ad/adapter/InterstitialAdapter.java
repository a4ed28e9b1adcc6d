/*
 * Loads an interstitial through UnifiedInterstitialAD and shows it on demand. init, given an
 * Activity, creates the ad, starts its load and reports start, success or failure to the
 * AdLoadCallback. bind later stores the AdEventListener; if the ad exists and the AdContext
 * carries an activity, it posts show to AsyncTaskRunner. SDK click, exposure, open and close
 * events go to the stored listener, and a close destroys the ad through release.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;

import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import app.util.LogUtils;
import app.core.thread.AsyncTaskRunner;

public class InterstitialAdapter extends BaseAdapter {
    /**
     * Set only by bind, so events fired before bind are not forwarded.
     */
    public AdEventListener callback;
    /**
     * Assigned before loadAD, so isReady is true while the load is still pending. Only release
     * nulls it.
     */
    public UnifiedInterstitialAD interstitialAd;

    @Override
    public void init(Context context, AdLoadCallback callback, AdContext adData, AdData ad) {
        super.init(context, callback, adData, ad);
        if(callback != null) {
            callback.onLoadStarted(this);
        }

        // UnifiedInterstitialAD needs an Activity. Any other context ends the load with an error
        // before an ad object exists.
        if(!(context instanceof Activity)) {
            if(callback != null) {
                callback.onLoadFailed(this, true, new AdError2("context not instanceof Activity", -1));
            }

        } else {
            UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {

                @Override
                public void onADClicked() {
                    if(InterstitialAdapter.this.callback != null) {
                        InterstitialAdapter.this.callback.onAdClicked(InterstitialAdapter.this);
                    }

                }

                @Override
                public void onADClosed() {
                    if(InterstitialAdapter.this.callback != null) {
                        InterstitialAdapter.this.callback.onAdClosed(InterstitialAdapter.this);
                    }

                    release();
                }

                @Override
                public void onADExposure() {
                    if(InterstitialAdapter.this.callback != null) {
                        InterstitialAdapter.this.callback.onAdShown(InterstitialAdapter.this);
                    }

                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADOpened() {
                    // Both exposure and open report onAdShown, so the listener can receive it
                    // twice for one display.
                    if(InterstitialAdapter.this.callback != null) {
                        InterstitialAdapter.this.callback.onAdShown(InterstitialAdapter.this);
                    }

                }

                @Override
                public void onADReceive() {
                    // Uses the load callback from init, not the event field.
                    if(callback != null) {
                        callback.onLoadFinished(InterstitialAdapter.this, true);
                    }

                }

                @Override
                public void onNoAD(AdError error) {
                    if(callback != null) {
                        callback.onLoadFailed(InterstitialAdapter.this, true, new AdError2(error.getErrorMsg(), error.getErrorCode()));
                    }

                }

                @Override
                public void onVideoCached() {
                    LogUtils.logInfo("onVideoCached");
                }
            };

            interstitialAd = new UnifiedInterstitialAD((Activity)context, getGdtKey(), ad.placementId, listener);
            interstitialAd.setVideoPlayPolicy(1);
            interstitialAd.loadAD();
        }
    }

    @Override
    public void bind(final AdEventListener callback, final AdContext context) {
        super.bind(callback, context);
        this.callback = callback;
        // The checks run in order: a missing ad first, then a missing activity. Either one sends
        // an error, and nothing is shown.
        if(interstitialAd == null) {
            this.callback.onAdError(this, AdError2.AD_NOT_READY);
        } else if(context.activity == null) {
            this.callback.onAdError(this, AdError2.ACTIVITY_NULL);
        } else {
            // show runs inside a Runnable given to AsyncTaskRunner.post instead of directly in
            // bind. interstitialAd is read when the Runnable runs, not when it is posted.
            AsyncTaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show(context.activity);
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    public void release() {
        if(interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd =  null;
        }

    }
}
