// Stand-in for the WinLib ad SDK (com.pw): only the members the app calls. A load fills with a
// plain view showing the ad's kind and slot, or reports "no fill" for a slot a test marked so.
// An interstitial shows and closes; a reward video shows, completes and closes; a native ad shows
// once registered and reports a click on its click views; a splash times over after 3 s; the
// offer wall (type 4) offers one app named after its slot (OfferWall).
package com.pw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pw.us.AdInfo;
import com.pw.us.IAdListener;
import com.pw.us.IInterstitialAdListener;
import com.pw.us.IRewardAdListener;
import com.pw.us.ISplashAdListener;
import com.pw.us.Setting;

import app.ads.offer.AdActivityManager;
import app.ads.offer.AppContext;

import standin.StandIn;

public class WinLib {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Starts the SDK: it keeps the app's context and follows its activities. */
    public static void init(Context context) {
        AppContext.init(context);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(AdActivityManager.getInstance());
    }

    public static void load(Activity activity, Setting setting) {
        MAIN.post(() -> {
            Object l = setting.listener;
            if (!StandIn.hasFill(setting.slotId)) {
                if (l instanceof IAdListener) ((IAdListener) l).onError("no fill");
                else if (l instanceof IInterstitialAdListener) ((IInterstitialAdListener) l).onError("no fill");
                else if (l instanceof ISplashAdListener) ((ISplashAdListener) l).onError("no fill");
                return;
            }
            if (l instanceof IAdListener) ((IAdListener) l).onLoaded(adInfo(setting.slotId), setting);
            else if (l instanceof IInterstitialAdListener) ((IInterstitialAdListener) l).onLoaded(setting);
            else if (l instanceof ISplashAdListener) splash(activity, setting, (ISplashAdListener) l);
        });
    }

    public static void show(Activity activity, Setting setting) {
        Object l = setting.listener;
        if (setting.type == 4) {
            MAIN.post(() -> OfferWall.open(activity, setting.slotId, (IInterstitialAdListener) l));
            return;
        }
        MAIN.post(() -> {
            if (l instanceof IInterstitialAdListener) {
                IInterstitialAdListener ins = (IInterstitialAdListener) l;
                ins.onShowed();
                if (l instanceof IRewardAdListener) ((IRewardAdListener) l).onVideoComplete();
                ins.onClosed();
            }
        });
    }

    public static void regView(Activity activity, Setting setting) {
        IAdListener l = (IAdListener) setting.listener;
        if (setting.clickViews != null) for (View v : setting.clickViews) if (v != null) v.setOnClickListener(x -> l.onClicked());
        MAIN.post(l::onShowed);
    }

    private static void splash(Activity activity, Setting setting, ISplashAdListener l) {
        View view = StandIn.view(activity, "splash", setting.slotId);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                l.onShowed();
                v.postDelayed(l::onTimeOver, 3000);
            }
            @Override public void onViewDetachedFromWindow(View v) {}
        });
        view.setOnClickListener(v -> l.onClicked());
        l.onLoaded(view, setting);
    }

    private static AdInfo adInfo(String slotId) {
        return new AdInfo(slotId);
    }
}
