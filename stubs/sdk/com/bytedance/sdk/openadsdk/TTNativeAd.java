// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls.
// Its assets name the slot; registering views reports shown, a tap on a click view clicked.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    private final AdSlot slot;

    TTNativeAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return "AD native " + slot.codeId;
    }

    public String getDescription() {
        return "stand-in native ad";
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislike, AdInteractionListener listener) {
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked(x, this));
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(x -> listener.onAdCreativeClick(x, this));
        listener.onAdShow(this);
    }
}
