// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls.
// Each load fills with a stand-in ad on the main thread, or reports no fill (code 20001) for a
// slot that a test marked so through standin.StandIn.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String message);
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    interface Filler {
        void fill();
    }

    interface Failer {
        void fail(int code, String message);
    }

    private void answer(AdSlot slot, Failer failer, Filler filler) {
        MAIN.post(() -> {
            if (StandIn.hasFill(slot.codeId)) filler.fill();
            else failer.fail(20001, "no fill: " + slot.codeId);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        answer(slot, l::onError, () -> {
            l.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            l.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        answer(slot, l::onError, () -> {
            l.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
            l.onFullScreenVideoCached();
        });
    }

    private List<TTNativeExpressAd> express(AdSlot slot, String kind) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TTNativeExpressAd(context, slot, kind));
        return ads;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        answer(slot, l::onError, () -> l.onNativeExpressAdLoad(express(slot, "native_express")));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        answer(slot, l::onError, () -> l.onNativeExpressAdLoad(express(slot, "banner")));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) {
        answer(slot, l::onError, () -> l.onNativeExpressAdLoad(express(slot, "interstitial")));
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener l) {
        answer(slot, l::onError, () -> l.onInteractionAdLoad(new TTInteractionAd(slot)));
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener l) {
        answer(slot, l::onError, () -> {
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TTNativeAd(slot));
            l.onNativeAdLoad(ads);
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener l, int timeout) {
        answer(slot, l::onError, () -> l.onSplashAdLoad(new TTSplashAd(context, slot)));
    }
}
