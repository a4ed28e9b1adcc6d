/*
 * Loads a native ad through WinLib and renders it into a caller-supplied layout. init runs the
 * same availability and Activity checks as the other adapters, then loads a Setting whose onLoaded
 * keeps both the Setting and the AdInfo; the adapter is ready only when both are present.
 * createView inflates containerModel.layoutRes, fills it from the AdInfo, collects the clickable
 * views and registers the result with WinLib, returning the view for the caller to attach. Shown
 * and clicked events go to the listener given to createView.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.base.AdContainer;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;

import app.ad.sdk.AdGate;
import app.util.ImageLoader;

import com.pw.WinLib;
import com.pw.us.AdInfo;
import com.pw.us.IAdListener;
import com.pw.us.Setting;

import java.util.ArrayList;
import java.util.List;

public class NativeAdapter extends BaseAdAdapter {

    public Setting setting;
    public AdInfo adInfo;
    public AdEventListener callback;


    /**
     * Returns null and reports AD_NOT_READY when either the Setting or the AdInfo is missing;
     * otherwise returns the inflated layout without attaching it anywhere.
     */
    @Override
    public ViewGroup createView(AdEventListener listener, AdContainer containerModel, AdContext options) {
        this.callback = listener;
        if (setting == null || adInfo == null) {
            if (listener != null) {
                listener.onAdError(NativeAdapter.this, AdError2.AD_NOT_READY);
            }
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(options.activity);
        // Inflated with no parent, so the caller must add the returned view to its own hierarchy.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(containerModel.layoutRes, null, false);

        if (viewGroup != null) {
            // Each element below is looked up by id and skipped when the layout lacks it.
            ImageView icon = viewGroup.findViewById(containerModel.iconId); // adIconView
            if (icon != null) {
                ImageLoader.loadImage(options.activity, adInfo.getIconUrl(), icon);
            }

            ImageView imgCover = null;
            ViewGroup layoutContainer = viewGroup.findViewById(containerModel.mediaGroupId); // adBodyView

            if (layoutContainer != null) {
                // The media group gets a new ImageView for the cover image rather than one from
                // the layout; this cover image is also the first clickable view.
                imgCover = new ImageView(options.activity); // adImageView
                layoutContainer.addView(imgCover);
                ImageLoader.loadImage(options.activity, adInfo.getImageUrl(), imgCover);
            }

            ViewGroup choice = viewGroup.findViewById(containerModel.badgeGroupId); //adChoiceView
            if (choice != null) {
                // INVISIBLE rather than GONE keeps the badge group's space in the layout.
                choice.setVisibility(View.INVISIBLE);
            }

            View title = viewGroup.findViewById(containerModel.titleId);
            if (title instanceof TextView) {
                ((TextView) title).setText(adInfo.getTitle());
            }

            View summary = viewGroup.findViewById(containerModel.descId);
            if (summary instanceof TextView) {
                ((TextView) summary).setText(adInfo.getDesc());
            }

            // Clickable views are gathered in order: the cover image, then the CTA view whatever
            // its type, then each view found for containerModel.clickIds, with ids missing from
            // the layout skipped.
            List<View> views = new ArrayList<>();
            if (imgCover != null) {
                views.add(imgCover);
            }

            View ctaView = viewGroup.findViewById(containerModel.ctaId);
            if (ctaView instanceof TextView) {
                ((TextView) ctaView).setText(adInfo.getBtnText());
            }
            if (ctaView != null) {
                views.add(ctaView);
            }

            if (containerModel.clickIds != null) {
                for (Integer clickViewId : containerModel.clickIds) {
                    View clickableView = viewGroup.findViewById(clickViewId);
                    if (clickableView != null) {
                        views.add(clickableView);
                    }
                }
            }

            View[] clickableViews = new View[views.size()];
            views.toArray(clickableViews);
            // The click views and the view group are both set on the Setting before WinLib.regView
            // receives it.
            setting.setClickViewList(clickableViews);

            // 设置推广内容
            setting.setViewGroup(viewGroup);

            // 注册点击事件
            WinLib.regView(options.activity, setting);
        }

        return viewGroup;

    }

    @Override
    public void init(Context context, final AdLoadCallback loadCallback, AdContext options, AdData data) {
        super.init(context, loadCallback, options, data);
        if (loadCallback != null) {
            loadCallback.onLoadStarted(this);
        }
        if (!AdGate.getInstance().isAvailable()) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(this, false, AdError2.SDK_UNAVAILABLE);
            }
            return;
        }

        if (!(context instanceof Activity)) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(this, true, new AdError2("context not instanceof Activity", -1));
            }
            return;
        }

        Activity activity = (Activity) context;
        String slotId = data.placementId;

        // Load results go to the loadCallback captured here. Shown and clicked events go to
        // callback, which createView sets, so they are dropped until createView has run.
        Setting setting1 = new Setting(activity, 1,
                slotId, new IAdListener() {
            @Override
            public void onInstalled() {

            }

            @Override
            public void onLoaded(AdInfo adInfo, Setting setting) {
                // 原生广告回调
                NativeAdapter.this.setting = setting;
                // The Setting is kept even when adInfo is null. That case is reported as an
                // AD_NOT_READY load failure, and isReady stays false because it needs both fields.
                if (adInfo != null) {
                    NativeAdapter.this.adInfo = adInfo;
                    if (loadCallback != null) {
                        loadCallback.onLoadFinished(NativeAdapter.this, true);
                    }
                } else if (loadCallback != null) {
                    loadCallback.onLoadFailed(NativeAdapter.this, true, AdError2.AD_NOT_READY);
                }
            }

            @Override
            public void onDownloadStarted() {

            }

            @Override
            public void onDownloadFinished(String url) {

            }

            @Override
            public void onShowed() {
                if (callback != null) {
                    callback.onAdShown(NativeAdapter.this);
                }
            }

            @Override
            public void onClicked() {
                if (callback != null) {
                    callback.onAdClicked(NativeAdapter.this);
                }
            }

            @Override
            public void onError(String msg) {
                if (loadCallback != null) {
                    // Errors at any time are reported as load failures with code -2.
                    loadCallback.onLoadFailed(NativeAdapter.this, true, new AdError2(msg, -2));
                }
            }
        });

        WinLib.load(activity, setting1);
    }

    @Override
    public boolean isReady() {
        return setting != null && adInfo != null;
    }

    @Override
    public void release() {
        // Clearing both fields makes isReady false and makes a later createView report
        // AD_NOT_READY.
        if (setting != null) {
            setting = null;
        }
        if (adInfo != null) {
            adInfo = null;
        }
    }
}
