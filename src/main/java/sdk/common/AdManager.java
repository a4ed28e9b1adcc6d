package sdk.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import ads.app.client.AdAppAdapter;
import ads.app.client.AdAppResult;
import ads.app.client.NativeAdListener;
import com.stepswin.earn.R;

import sdk.core.AdListener;

/**
 * The older pages' native-ad loader on AdAppAdapter: loads an ad per id, keeps it until a page
 * takes its view or destroys it, and hands its later events to the page that took it.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final Map<String, AdAppResult> loaded = new HashMap<>();
    private final Map<String, NativeAdListener> listeners = new HashMap<>();
    private final Map<String, Integer> layouts = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Loads the ad of adId (backupId when adId is empty); one ad is asked. */
    public void loadAd(Activity activity, String adId, String backupId, AdListener listener, int count) {
        loadNativeAd(activity, adId, backupId, listener, count);
    }

    /**
     * The view of the ad loaded for adId, drawn in the given layout (a network's own template sits
     * in the layout's media container), with its later events going to listener; null while none
     * is loaded (the layout is kept for the next load).
     */
    public View getNativeAdView(Activity activity, int layoutId, String adId, NativeAdListener listener, boolean allClickable) {
        layouts.put(adId, layoutId);
        AdAppResult result = loaded.get(adId);
        if (result == null || result.view == null) {
            return null;
        }
        if (listener != null) {
            listeners.put(adId, listener);
        }
        if (result.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) result.view.getParent()).removeView(result.view);
        }
        if (result.view.findViewById(R.id.native_ad_root_layout) == null) {
            View frame = LayoutInflater.from(activity).inflate(layoutId, null);
            ViewGroup media = frame.findViewById(R.id.native_ad_media_container);
            if (media != null) {
                media.addView(result.view);
                return frame;
            }
        }
        return result.view;
    }

    public View getNativeAdView(Activity activity, int layoutId, String adId, NativeAdListener listener) {
        return getNativeAdView(activity, layoutId, adId, listener, false);
    }

    /** The same, for a page that names the ad's style too. */
    public View getStyledNativeAdView(Activity activity, int layoutId, String adId, NativeAdListener listener, int style) {
        return getNativeAdView(activity, layoutId, adId, listener, false);
    }

    /** Loads a native ad; its events reach the listener of the page that holds it now. */
    public void loadNativeAd(Activity activity, String adId, String backupId, NativeAdListener listener, int count) {
        final String id = adId == null || adId.isEmpty() ? backupId : adId;
        listeners.put(id, listener);
        Integer layout = layouts.get(id);
        AdAppAdapter.loadNativeAd(activity, id, layout == null ? 0 : layout, new NativeAdListener() {
            @Override
            public void onAdLoaded(AdAppResult result) {
                loaded.put(id, result);
                holder(id).onAdLoaded(result);
            }

            @Override
            public void onAdError(String error) {
                holder(id).onAdError(error);
            }

            @Override
            public void onAdImpression(AdAppResult result) {
                holder(id).onAdImpression(result);
            }

            @Override
            public void onAdClicked(AdAppResult result) {
                holder(id).onAdClicked(result);
            }

            @Override
            public void onAdClosed(AdAppResult result) {
                holder(id).onAdClosed(result);
            }
        });
    }

    private NativeAdListener holder(String id) {
        NativeAdListener listener = listeners.get(id);
        return listener != null ? listener : new NativeAdListener() { };
    }

    /** Releases the ad loaded for adId and forgets its listener. */
    public void destroyAd(String adId) {
        listeners.remove(adId);
        AdAppResult result = loaded.remove(adId);
        if (result != null && result.ad != null) {
            result.ad.release();
        }
    }

    public void destroyNativeAd(String adId) {
        destroyAd(adId);
    }
}
