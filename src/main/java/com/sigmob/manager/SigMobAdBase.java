/*
 * Abstract base for adapters extending e_2 that keeps the state its overrides share: loadAd
 * records config, placement id, format and source, the show and view methods only replace the
 * stored k_2 config, and the getters return what was last stored.
 */
package com.sigmob.manager;

import android.content.Context;
import android.view.ViewGroup;

import d.f.b.c_2;
import d.f.b.e_2;
import d.f.b.k_2;
import d.f.b.m_2;
import d.f.b.p;

public abstract class SigMobAdBase extends e_2 {
    public k_2 localConfig;
    public String placementId;
    public String adFormat;
    public String adSource;

    /**
     * Ignores the context and listener; copies adInfo's a, b and c fields into placementId,
     * adFormat and adSource, which stay null until this runs.
     */
    @Override
    public void loadAd(Context context, b_2 mLoadListener, k_2 localConfig, p adInfo) {
        this.localConfig = localConfig;
        this.placementId = adInfo.a;
        this.adFormat = adInfo.b;
        this.adSource = adInfo.c;
    }

    @Override
    public void showSplash(a_2 adInteractionListener, ViewGroup containerView, k_2 localConfig) {
        this.localConfig = localConfig;
    }

    @Override
    public void showAd(a_2 adInteractionListener, k_2 localConfig) {
        this.localConfig = localConfig;
    }

    @Override
    public ViewGroup getAdView(a_2 adInteractionListener, m_2 mJTBaseConfig, k_2 localConfig) {
        this.localConfig = localConfig;
        return null;
    }

    @Override
    public k_2 getLocalConfig() {
        return localConfig;
    }

    @Override
    public String getAdFormat() {
        return adFormat;
    }


    @Override
    public String getAdSource() {
        return adSource;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public c_2 getAdSize() {
        return null;
    }
}
