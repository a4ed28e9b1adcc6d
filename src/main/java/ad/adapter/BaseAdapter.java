/*
 * Common base for the com.qq.e adapters. init copies placementId, posId and extra out of AdData
 * and keeps the AdContext; createView, bind and bindView then overwrite that AdContext with
 * whichever one they receive. getUnitId and getAdInfo read these values back. getGdtKey supplies
 * the app key from the static GdtReceiver.mGdtKey, and each subclass passes it to its SDK
 * constructor.
 */
package ad.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.core.ad.AdContext;
import app.ads.AdContent;
import app.core.ad.AdData;
import app.ads.AdObject;
import app.ads.base.AdContainer;

import com.adapter.GdtReceiver;

public abstract class BaseAdapter extends AdObject {
    public String placementId;
    public String posId;
    public String extra;
    public AdContext adData;

    @Override
    public ViewGroup createView(AdEventListener callback, AdContainer viewAttr, AdContext adData) {
        this.adData = adData;
        return null;
    }

    public String getPosId() {
        return posId;
    }

    @Override
    public void init(Context context, AdLoadCallback callback, AdContext adLoadContext, AdData adData) {
        super.init(context, callback, adLoadContext, adData);
        // The field receives the AdContext argument, not the AdData one; the parameter named
        // adData here is the AdData.
        this.adData = adLoadContext;
        placementId = adData.placementId;
        posId = adData.posId;
        extra = adData.extra;
    }

    @Override
    public void bindView(AdEventListener callback, ViewGroup container, AdContext adData) {
        this.adData = adData;

    }

    @Override
    public void bind(AdEventListener callback, AdContext adData) {
        this.adData = adData;
    }

    @Override
    public AdContent getAdReference() {
        return null;
    }

    public String getExtra() {
        return extra;
    }

    @NonNull
    @Override
    public AdContext getAdInfo() {
        return adData;
    }

    @Override
    public String getUnitId() {
        return placementId;
    }

    public String getGdtKey() {
        return GdtReceiver.mGdtKey;
    }
}
