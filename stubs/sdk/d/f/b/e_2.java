// Stand-in for the obfuscated ad network jars' shared base (d.f.b): only the members the app calls.
package d.f.b;

import android.content.Context;
import android.view.ViewGroup;

import app.core.ad.AdContext;
import app.core.ad.AdData;
import standin.StandInAd;

/**
 * A network's ad as the jar builds it: loading hands the network's part the slot (loadAd) before
 * the stand-in loads it, showing hands it the local config (showAd).
 */
public abstract class e_2 extends StandInAd {
    protected e_2() {
        super("video");
    }

    public abstract void loadAd(Context context, b_2 loadListener, k_2 localConfig, p adInfo);

    public abstract void showSplash(a_2 adInteractionListener, ViewGroup containerView, k_2 localConfig);

    public abstract void showAd(a_2 adInteractionListener, k_2 localConfig);

    public abstract ViewGroup getAdView(a_2 adInteractionListener, m_2 config, k_2 localConfig);

    public abstract k_2 getLocalConfig();

    public abstract String getAdFormat();

    public abstract String getAdSource();

    public abstract String getPlacementId();

    public abstract c_2 getAdSize();

    @Override
    public void init(Context context, AdLoadCallback loadCallback, AdContext adContext, AdData adData) {
        loadAd(context, null, new k_2(), new p(adData.title, adData.id, adData.name));
        super.init(context, loadCallback, adContext, adData);
    }

    @Override
    public void bind(AdEventListener listener, AdContext adContext) {
        showAd(null, getLocalConfig());
        super.bind(listener, adContext);
    }

    /** Hears a show's events. */
    public interface a_2 {
    }

    /** Hears a load's result. */
    public interface b_2 {
    }
}
