/*
 * Abstract ad object that copies the title, description and image URL from AdData at init. It also
 * records the AdContext from whichever of init, createView, bindView or bind ran last, and
 * getAdInfo returns that context. It builds no view itself: createView and getAdReference return
 * null.
 */
package app.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads.base.AdContainer;
import app.ads.AdContent;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.ads.AdObject;

public abstract class AdViewBase extends AdObject {
    public AdContext adInfo;
    public String title, description, imageUrl;

    @Override
    public String getImageUrl2() {
        return imageUrl;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ViewGroup createView(AdEventListener adEventListener, AdContainer adContainer, AdContext adContext) {
        adInfo = adContext;
        return null;
    }

    @Override
    public void init(Context context, AdLoadCallback adLoadCallback, AdContext adContext, AdData adData) {
        // The superclass init runs first and the text fields are copied after it, so a null adData
        // throws NullPointerException here.
        super.init(context, adLoadCallback, adContext, adData);
        adInfo = adContext;
        title = adData.title;
        description = adData.description;
        imageUrl = adData.imageUrl;
    }

    @Override
    public void bindView(AdEventListener adEventListener, ViewGroup viewGroup, AdContext adContext) {
        adInfo = adContext;
    }

    @Override
    public void bind(AdEventListener adEventListener, AdContext adContext) {
        adInfo = adContext;
    }

    @Override
    public AdContent getAdReference() {
        return null;
    }

    @Override
    @NonNull
    public AdContext getAdInfo() {
        return adInfo;
    }
}
