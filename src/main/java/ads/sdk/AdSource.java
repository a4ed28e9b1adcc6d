package ads.sdk;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import app.ads.AdContent;
import app.core.model.NativeAd;

public abstract class AdSource implements NativeAd {


    public abstract View createView(Activity activity, ViewAdConfig config, AdEventAdapter adapter);

    @Nullable
    public abstract AdContent getCallback();

    /**
     * @return Third-party SDK name
     */
    public abstract String getSourceName();

    /**
     * @return whether a loaded ad is held, so the cache may hand this source out
     */
    public abstract boolean hasReadyAd();

    /**
     * @return whether the ad material is ready to display
     */
    public abstract boolean isReady();
}
