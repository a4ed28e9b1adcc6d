package sdk.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ads.app.client.AdAppResult;

/**
 * Puts a loaded native ad on a page of the older screens: the page's layout, with the ad's view,
 * as the ad chain drew it, in the layout's root.
 */
public final class NativeAdViewFactory {
    private static final NativeAdViewFactory INSTANCE = new NativeAdViewFactory();

    public static NativeAdViewFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The page, or null when the ad has no view. As with AdManager.getNativeAdView, the ad's own
     * view takes its clicks, whatever allClickable says.
     */
    public View createView(Activity activity, int layoutId, AdAppResult result, boolean allClickable) {
        if (result == null || result.view == null) {
            return null;
        }
        ViewGroup page = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, null, false);
        if (result.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) result.view.getParent()).removeView(result.view);
        }
        page.addView(result.view);
        return page;
    }
}
