/*
 * Loads one native ad with NativeUnifiedAD and builds its view from a layout the caller supplies.
 * init requests data and, on load, keeps the first returned item along with its load time; isReady
 * treats that item as usable for 45 minutes. createView inflates the AdContainer layout into a
 * NativeAdContainer. It fills icon, image, title and description by the ad's pattern type through
 * fillAdViews, collects the clickable views and binds the ad to the container. For pattern type 2
 * it attaches a MediaView, then registers listeners that forward clicks, errors and exposure to
 * the AdEventListener. release destroys the stored item.
 */
package ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.base.AdContainer;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAdapter extends BaseAdapter {
    /**
     * The first item from the last successful load. Null until then, and again after release.
     */
    public NativeUnifiedADData nativeAd;
    /**
     * Wall-clock milliseconds, set together with nativeAd; isReady measures the item's age from
     * this value.
     */
    public long loadTime;

    @Override
    public ViewGroup createView(final AdEventListener callback, AdContainer viewAttr, AdContext adData) {
        // Needs both a loaded item and an activity from the AdContext, because every view below is
        // built on that activity.
        if(nativeAd == null || adData.activity == null) {
            if(callback != null) {
                callback.onAdError(this, AdError2.AD_NOT_READY);
            }
            return null;
        } else {
            // The SDK's NativeAdContainer wraps the inflated layout. It is what bindAdToView binds
            // to and what the caller receives.
            final NativeAdContainer container = new NativeAdContainer(adData.activity);
            ViewGroup view = (ViewGroup) View.inflate(adData.activity, viewAttr.layoutRes, null);
            container.addView(view);
            ViewGroup mediaContainer = view.findViewById(viewAttr.mediaGroupId);
            ImageView icon = new ImageView(adData.activity);
            // Gives the extra ImageView an id so fillAdViews can reach it through aq by id.
            // Math.random() * 100 cast to int yields a value from 0 to 99.
            icon.setId((int) (Math.random() * 100));
            // The extra image joins the layout only when mediaGroupId is found. Otherwise lookups
            // by its id inside view find nothing.
            if(mediaContainer != null) {
                mediaContainer.addView(icon);
            }

            AQuery aq = new AQuery(view);
            int patternType = nativeAd.getAdPatternType();
            fillAdViews(nativeAd, patternType, aq, viewAttr, icon, callback);
            List<View> clickableViews = new ArrayList<View>();
            View button = view.findViewById(viewAttr.ctaId);
            if(button != null) {
                clickableViews.add(button);
                if(button instanceof TextView) {
                    // When isAppAd is false, a TextView call-to-action gets a fixed label in place
                    // of its layout text.
                    if(!nativeAd.isAppAd()) {
                        ((TextView) button).setText("查看详情");
                    }
                }
            }

            ViewGroup logo = view.findViewById(viewAttr.badgeGroupId);
            if(logo != null) {
                // INVISIBLE hides the badge group but keeps its space in the layout.
                logo.setVisibility(View.INVISIBLE);
            }

            if(viewAttr.clickIds != null) {
                for(int id : viewAttr.clickIds) {
                    View v = view.findViewById(id);
                    if(v != null) {
                        clickableViews.add(v);
                    }
                }
            }

            // For pattern types 1 and 4 the extra image is clickable too; the contains check
            // avoids adding it twice.
            if((patternType == 1 || patternType == 4) && !clickableViews.contains(icon)) {
                clickableViews.add(icon);
            }

            // Binding happens only after the clickable list is complete, because the list is
            // handed over here.
            nativeAd.bindAdToView(adData.activity, container, null, clickableViews);

            // Type 2 replaces the extra image. The media container is emptied and given a
            // MediaView set to auto-play muted, and createMediaListener reports video init as
            // shown.
            if(nativeAd.getAdPatternType() == 2) {
                if(mediaContainer != null) {
                    mediaContainer.removeAllViews();
                    MediaView mediaView = new MediaView(adData.activity);
                    mediaContainer.addView(mediaView);
                    VideoOption.Builder builder = new VideoOption.Builder();
                    builder.setAutoPlayMuted(true);
                    VideoOption option = builder.build();
                    nativeAd.bindMediaView(mediaView, option, createMediaListener(callback));
                } else {
                    if(callback != null) {
                        callback.onAdError(this, new AdError2("mediaView is null", -1));
                    }

                    // With the debug flag set, a missing media container also throws after the
                    // error callback, so a layout without mediaGroupId fails loudly during
                    // development.
                    if(adData.debug) {
                        throw new NullPointerException("mediaView is null");
                    }
                }
            }

            // Registered after binding. Clicks, SDK errors and exposure go straight to the
            // callback passed to createView.
            nativeAd.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADClicked() {
                    if(callback != null) {
                        callback.onAdClicked(NativeAdapter.this);
                    }

                }

                @Override
                public void onADError(AdError error) {
                    if(callback != null) {
                        callback.onAdError(NativeAdapter.this, new AdError2(error.getErrorMsg(), error.getErrorCode()));
                    }
                }

                @Override
                public void onADExposed() {
                    if(callback != null) {
                        callback.onAdShown(NativeAdapter.this);
                    }

                }

                @Override
                public void onADStatusChanged() {
                }
            });
            return container;
        }
    }

    /**
     * Only onVideoInit forwards anything, as onAdShown; every other video event is ignored.
     */
    public final NativeADMediaListener createMediaListener(final AdEventListener callback) {
        return new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                if(callback != null) {
                    callback.onAdShown(NativeAdapter.this);
                }
            }

            @Override
            public void onVideoLoading() {
            }

            @Override
            public void onVideoReady() {
            }

            @Override
            public void onVideoLoaded(int i) {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoCompleted() {
            }

            @Override
            public void onVideoError(AdError adError) {
            }

            @Override
            public void onVideoStop() {
            }

            @Override
            public void onVideoClicked() {
            }
        };
    }

    @Override
    public void init(Context context, AdLoadCallback callback, AdContext adData, AdData ad) {
        super.init(context, callback, adData, ad);
        if(callback != null) {
            callback.onLoadStarted(this);
        }

        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Only the first item is kept, and loadTime restarts the 45-minute window from
                // this moment.
                nativeAd = ads.get(0);
                loadTime = System.currentTimeMillis();
                if(callback != null) {
                    callback.onLoadFinished(NativeAdapter.this, true);
                }

            }

            @Override
            public void onNoAD(AdError error) {
                if(callback != null) {
                    callback.onLoadFailed(NativeAdapter.this, true, new AdError2(error.getErrorMsg(), error.getErrorCode()));
                }
            }
        };
        // Uses the plain context, so, unlike the banner and interstitial adapters, loading needs
        // no Activity.
        NativeUnifiedAD unifiedAd = new NativeUnifiedAD(context, getGdtKey(), ad.placementId, listener);
        unifiedAd.setVideoPlayPolicy(1);
        unifiedAd.setVideoADContainerRender(1);
        unifiedAd.loadData(1);
    }

    /**
     * Each case sets images through aq. Case 3 and unknown types return early, so title and
     * description are set only for types 1, 2 and 4.
     */
    public final void fillAdViews(NativeUnifiedADData ad, int patternType, AQuery aq, AdContainer viewAttr, ImageView icon, AdEventListener callback) {
        switch(patternType) {
            case 2:
            case 1: {
                aq.id(viewAttr.iconId).image(ad.getIconUrl(), false, true);
                // The callback applies the bitmap only while the target ImageView is visible, so a
                // hidden view stays empty.
                aq.id(icon.getId()).image(ad.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                        if(iv.getVisibility() == View.VISIBLE) {
                            iv.setImageBitmap(bm);
                        }

                    }
                });
                break;
            }
            case 3: {
                if(callback != null) {
                    callback.onAdError(this, new AdError2("getContextView: error type", 0));
                }
                return;
            }
            case 4: {
                // Type 4 puts the main image into the icon slot and clears the extra image.
                aq.id(viewAttr.iconId).image(ad.getImgUrl(), false, true);
                aq.id(icon.getId()).clear();
                break;
            }
            default:
                return;
        }

        aq.id(viewAttr.titleId).text(ad.getTitle());
        aq.id(viewAttr.descId).text(ad.getDesc());
    }

    @Override
    public boolean isReady() {
        // 45 * 60 * 1000 = 2,700,000 ms. An item loaded at time t counts as ready up to and
        // including t + 2,700,000.
        return nativeAd != null && System.currentTimeMillis() - loadTime <= 45 * 60 * 1000;
    }

    @Override
    public void release() {
        if(nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
