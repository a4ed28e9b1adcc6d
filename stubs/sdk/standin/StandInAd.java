// Stand-in ad of the networks that come as obfuscated adapter jars (d.q, d.v, d.D, d.B): one ad
// on the app's ad base. It loads unless a test marked its slot as having no fill, shows a plain
// view with its kind and slot, and a video reports shown, complete, rewarded (reward videos) and
// closed.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.adcore.AdError2;
import app.ads.AdContent;
import app.ads.AdObject;
import app.ads.base.AdContainer;
import app.core.ad.AdContext;
import app.core.ad.AdData;

public class StandInAd extends AdObject {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected String kind;
    private Context context;
    private boolean loaded;

    public StandInAd(String kind) {
        this.kind = kind;
    }

    @Override
    public void init(Context context, AdLoadCallback loadCallback, AdContext adContext, AdData adData) {
        super.init(context, loadCallback, adContext, adData);
        this.context = context;
        if (loadCallback == null) return;
        loadCallback.onLoadStarted(this);
        MAIN.post(() -> {
            loaded = StandIn.hasFill(getUnitId());
            if (loaded) loadCallback.onLoadFinished(this, false);
            else loadCallback.onLoadFailed(this, false, AdError2.ERROR_NO_FILL);
        });
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public ViewGroup createView(AdEventListener listener, AdContainer adContainer, AdContext adContext) {
        if (kind.contains("video")) return null;
        ViewGroup view = StandIn.view(context, kind, getUnitId());
        view.setOnClickListener(v -> listener.onAdClicked(this));
        MAIN.post(() -> listener.onAdShown(this));
        return view;
    }

    @Override
    public void bindView(AdEventListener listener, ViewGroup container, AdContext adContext) {
        container.removeAllViews();
        container.addView(createView(listener, null, adContext));
    }

    @Override
    public void bind(AdEventListener listener, AdContext adContext) {
        MAIN.post(() -> {
            listener.onAdShown(this);
            if (kind.contains("video")) listener.onVideoComplete(this);
            if (kind.equals("reward video")) listener.onAdRewarded(this);
            listener.onAdClosed(this);
        });
    }

    @Override
    public AdContent getAdReference() {
        return null;
    }
}
