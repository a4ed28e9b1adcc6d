/*
 * Loads one self-rendered native ad through the SDK and builds its card view from an app layout.
 * init queues a NativeLoadTask, whose NativeLoadListener stores the first ad. createView then
 * inflates the container's layout and fills in the icon, media image, title, description, an "Ad"
 * badge with the SDK logo, and the call-to-action label. It registers the clickable views with the
 * SDK so that clicks and shows reach the caller's listener. This path has no load timeout, and
 * reset only drops the ad reference.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.widget.AdSdkHelper;
import app.ui.widget.AdViewBase;
import app.ui.widget.CircleBadgeView;
import app.ui.widget.DpUtils;
import app.util.ImageLoader;
import app.util.LogUtils;

import app.ads.base.AdContainer;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.ads.AdObject;
import app.core.thread.AsyncTaskRunner;

import com.adapter.TTReceiver;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends AdViewBase {

    /**
     * Set by NativeLoadListener. It is null before a load and after reset.
     */
    public TTNativeAd nativeAd;

    @Override
    public ViewGroup createView(final AdObject.AdEventListener listener, AdContainer container, final AdContext adContext) {

        // All three are needed to build the view; if any is missing, the caller gets
        // ERROR_NOT_READY and a null view.
        if (nativeAd == null || container == null || adContext.context == null) {
            if (listener != null)
                listener.onAdError(this, AdError2.ERROR_NOT_READY);

            return null;
        }

        // The title is also written into adContext so the caller can read it.
        adContext.title = nativeAd.getTitle();

        // Create an infocard view
        View root = LayoutInflater.from(adContext.context).inflate(container.layoutRes, null, false);

        // Each part of the card is optional: an id that finds no view in the layout just skips
        // that part.
        if (root != null) {

            // icon
            ImageView iv = (ImageView) root.findViewById(container.iconId);
            if (iv != null)
                ImageLoader.loadImage(adContext.context, nativeAd.getIcon().getImageUrl(), iv);

            // image
            ViewGroup picGroup = (ViewGroup) root.findViewById(container.mediaGroupId);
            // A fresh ImageView is made on each call. It becomes the media view, and a click
            // target, only when the media group exists.
            ImageView img = new ImageView(adContext.context);

            if (picGroup != null) {

                // The group is cleared so this image is the only thing shown in it.
                picGroup.removeAllViews();
                picGroup.addView(img);

                // image
                if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
                    // Only the first image is used, and only when the SDK reports it valid.
                    TTImage image = nativeAd.getImageList().get(0);

                    if (image != null && image.isValid()) {
                        //加载图片
                        ImageLoader.loadImage(adContext.context, image.getImageUrl(), img);
                    }
                }
            }

            // Title and description are set only when their ids resolve to TextViews.
            View tv = root.findViewById(container.titleId);
            if (tv instanceof TextView)
                ((TextView) tv).setText(nativeAd.getTitle());

            tv = root.findViewById(container.descId);
            if (tv instanceof TextView)
                ((TextView) tv).setText(nativeAd.getDescription());

            ImageView adlogoimg = null;
            // When a badge group exists, it is made visible and given a horizontal row: a 20 dp
            // circular "Ad" label, then a 20 dp image 5 dp to its right for the SDK logo.
            ViewGroup viewAdLogoGroup = (ViewGroup) root.findViewById(container.badgeGroupId);
            if (viewAdLogoGroup != null) {

                viewAdLogoGroup.setVisibility(View.VISIBLE);

                LinearLayout linear = new LinearLayout(adContext.context);
                linear.setOrientation(LinearLayout.HORIZONTAL);
                viewAdLogoGroup.addView(linear);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtils.dp(adContext.context, 20), DpUtils.dp(adContext.context, 20));
                TextView adlogo = new CircleBadgeView(adContext.context);
                adlogo.setText("Ad");
                adlogo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                adlogo.setTextColor(Color.parseColor("#ffffff"));
                adlogo.setGravity(Gravity.CENTER);
                linear.addView(adlogo, params);

                params = new LinearLayout.LayoutParams(DpUtils.dp(adContext.context, 20), DpUtils.dp(adContext.context, 20));
                params.leftMargin = DpUtils.dp(adContext.context, 5);
                adlogoimg = new ImageView(adContext.context);
                linear.addView(adlogoimg, params);
            }

            if (adlogoimg != null) {
                adlogoimg.setVisibility(View.VISIBLE);
                // The logo bitmap is encoded as PNG at quality 100 into memory so ImageLoader can
                // load it from bytes. Any failure is logged and leaves the image empty, and the
                // stream is closed either way.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {

                    nativeAd.getAdLogo().compress(Bitmap.CompressFormat.PNG, 100, baos);
                    ImageLoader.loadImage(adContext.context, baos.toByteArray(), adlogoimg);

                } catch (Exception e) {
                    LogUtils.logError(e);
                } finally {
                    try {
                        baos.close();
                    } catch (Exception e) {
                        LogUtils.logError(e);
                    }
                }
            }

            //可以被点击的views
            List<View> clickViews = new ArrayList<>();

            // The media image is a click target only when it was attached to the media group.
            if (picGroup != null)
                clickViews.add(img);

            View cta = root.findViewById(container.ctaId);
            if (cta != null)
                clickViews.add(cta);

            // The CTA label depends on the interaction type: download, dial, and browser and
            // landing page share one label. Other types keep the layout's own text.
            if (cta instanceof TextView) {
                switch (nativeAd.getInteractionType()) {
                    case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                        ((TextView) cta).setText("立即下载");
                        break;
                    case TTAdConstant.INTERACTION_TYPE_DIAL:
                        ((TextView) cta).setText("立即拨打");
                        break;
                    case TTAdConstant.INTERACTION_TYPE_BROWSER:
                    case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                        ((TextView) cta).setText("查看详情");
                        break;
                }
            }

            // extra views from the container that also count as clicks
            if (container.clickIds != null) {

                // Extra ids that find no view in this layout are skipped.
                for (int id : container.clickIds) {

                    View tmpv = root.findViewById(id);
                    if (tmpv != null)
                        clickViews.add(tmpv);
                }
            }

            // No view is registered as a creative view.
            List<View> creativeViews = new ArrayList<>();

            // Plain clicks and creative clicks are both forwarded as onAdClicked, and shows as
            // onAdShown. root is cast here, so the layout's root must be a ViewGroup.
            nativeAd.registerViewForInteraction((ViewGroup) root, clickViews, creativeViews, null, new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    TTReceiver.log("onAdClicked");

                    if (listener != null)
                        listener.onAdClicked(NativeAdAdapter.this);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    TTReceiver.log("onAdCreativeClick");

                    if (listener != null)
                        listener.onAdClicked(NativeAdAdapter.this);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    TTReceiver.log("onAdShow");

                    if (listener != null)
                        listener.onAdShown(NativeAdAdapter.this);
                }
            });
        }

        // Null when inflate produced no view, and in that case no listener error is sent.
        return (ViewGroup) root;
    }

    @Override
    public void init(Context context, AdObject.AdLoadCallback loadCallback, AdContext adContext, AdData adData) {

        super.init(context, loadCallback, adContext, adData);

        // Interaction-type native slot for one ad, accepting images up to 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();

        TTAdNative adNativeLoader = AdSdkHelper.getAdManager().createAdNative(context);

        // The start is reported before the task is queued. The result arrives through
        // NativeLoadListener, and no timer guards it.
        if (loadCallback != null)
            loadCallback.onLoadStarted(this);

        AsyncTaskRunner.execute(new NativeLoadTask(this, adNativeLoader, adSlot, loadCallback, adContext));
    }

    /**
     * Static accessors used by NativeLoadListener.
     */
    public static TTNativeAd setNativeAd(NativeAdAdapter adapter, TTNativeAd ttNativeAd) {
        adapter.nativeAd = ttNativeAd;
        return adapter.nativeAd;
    }

    public static TTNativeAd getNativeAd(NativeAdAdapter adapter) {
        return adapter.nativeAd;
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void reset() {
        // Only the reference is cleared, which makes isReady false; nothing is released on the SDK
        // ad.
        nativeAd = null;
    }
}
