package ad.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads.base.AdContext;
import app.ads.base.AdContent;
import app.ads.base.AdData;
import app.ads.base.AdObject;
import app.ads.base.AdContainer;

import com.adapter.GdtReceiver;

/**
 * Stores the load parameters so that the getters can return them; subclasses call super first and
 * then add the SDK work.
 */
public abstract class BaseAdapter extends AdObject {
    public String placementId;
    public String posId;
    public String extra;
    public AdContext adData;

    @Override
    public ViewGroup getAdView(AdEventListener callback, AdContainer viewAttr, AdContext adData) {
        this.adData = adData;
        // The base class supplies no view; subclasses that render something override this method.
        return null;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public void loadAd(Context context, AdLoadCallback callback, AdContext adLoadContext, AdData adData) {
        // The AdContext is stored here and again on every show call, so getAdContext returns the
        // one passed most recently.
        this.adData = adLoadContext;
        placementId = adData.placementId;
        posId = adData.posId;
        extra = adData.extra;
    }

    @Override
    public void showInContainer(AdEventListener callback, ViewGroup container, AdContext adData) {
        this.adData = adData;

    }

    @Override
    public void showAd(AdEventListener callback, AdContext adData) {
        this.adData = adData;
    }

    @Override
    public AdContent getAdContent() {
        return null;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @NonNull
    @Override
    public AdContext getAdContext() {
        // Null until a load or show method has stored a context.
        return adData;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public String getGdtKey() {
        // Every adapter reads the same static app key.
        return GdtReceiver.mGdtKey;
    }
}
