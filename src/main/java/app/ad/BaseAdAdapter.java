package app.ad;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.mediation.base.AdContainer;
import app.mediation.base.AdContent;
import app.mediation.base.AdContext;
import app.mediation.base.AdData;
import app.mediation.base.AdObject;

/**
 * Base for the ad adapters. It keeps the ids from load and the options from the latest call; view
 * creation and metadata default to null.
 */
public abstract class BaseAdAdapter extends AdObject {

    public String adId;
    public String placementId;
    public String extraData;
    public AdContext options;

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public void load(Context context, AdLoadCallback loadCallback, AdContext options, AdData data) {
        // Subclasses call this first, so the ids are set before their own checks. data must not be
        // null.
        this.options = options;
        this.placementId = data.placementId;
        this.adId = data.adId;
        this.extraData = data.extraData;
    }

    @Override
    public void attachView(AdEventListener listener, ViewGroup container, AdContext options) {
        this.options = options;
    }

    @Override
    public void show(AdEventListener listener, AdContext options) {
        this.options = options;
    }

    @Override
    public ViewGroup createView(AdEventListener listener, AdContainer containerModel, AdContext options) {
        this.options = options;
        return null;
    }

    @Override
    public AdContent getAdMetadata() {
        return null;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    @NonNull
    @Override
    public AdContext getOptions() {
        return options;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
