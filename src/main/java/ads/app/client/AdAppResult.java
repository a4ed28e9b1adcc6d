package ads.app.client;

import android.app.Activity;
import android.view.View;

import app.core.model.NativeAd;

/**
 * One ad the ad chain answered for a placement: the placement id, the ad, and its view when the
 * network draws one (native and express ads).
 */
public class AdAppResult {
    public final Activity activity;
    public final String adId;
    public NativeAd ad;
    public View view;

    public AdAppResult(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }
}
