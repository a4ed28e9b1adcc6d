/*
 * Shared base for the ad adapters. init copies the placement id, ad id and extra data out of the
 * AdData and keeps the AdContext. Each later bind, bindView or createView call replaces that
 * AdContext, so getAdInfo returns the one passed most recently. Subclasses call super.init first
 * so these fields are set before they start loading.
 */
package app.ad;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads.base.AdContainer;
import app.ads.AdContent;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.ads.AdObject;

public abstract class BaseAdAdapter extends AdObject {

    public String adId;
    public String placementId;
    public String extraData;
    public AdContext options;

    public String getAdId() {
        return adId;
    }

    @Override
    public void init(Context context, AdLoadCallback loadCallback, AdContext options, AdData data) {
        super.init(context, loadCallback, options, data);
        this.options = options;
        this.placementId = data.placementId;
        this.adId = data.adId;
        this.extraData = data.extraData;
    }

    @Override
    public void bindView(AdEventListener listener, ViewGroup container, AdContext options) {
        this.options = options;
    }

    @Override
    public void bind(AdEventListener listener, AdContext options) {
        this.options = options;
    }

    /**
     * By default no view is produced; NativeAdapter overrides this to build one.
     */
    @Override
    public ViewGroup createView(AdEventListener listener, AdContainer containerModel, AdContext options) {
        this.options = options;
        return null;
    }

    @Override
    public AdContent getAdReference() {
        return null;
    }

    public String getExtraData() {
        return extraData;
    }

    @NonNull
    @Override
    public AdContext getAdInfo() {
        return options;
    }

    /**
     * The unit id reported is the placement id taken from the AdData in init.
     */
    @Override
    public String getUnitId() {
        return placementId;
    }
}
