/*
 * Shows an ad as a web page. init copies the slot id, title and description from the ad response
 * and reports the load at once, with no fetch here. bind registers a web host in SessionRegistry
 * under slotId and then opens WebActivity with the ad source, and the host's page callbacks drive
 * the listener. A loaded or shown page reports shown, hide reports closed, and only the first
 * error before load reports an error. adData holds the context from the latest init, createView,
 * bindView or bind call, and getAdInfo returns it.
 */
package adapter.tuia;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.LogUtils;
import app.webview.AbstractWebViewHost;
import app.webview.SessionRegistry;

import app.ads.base.AdContainer;
import app.ads.AdContent;
import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;
import app.ads.AdObject;

import com.mediation.ads.ad.tuia.web.WebActivity;

import java.math.BigDecimal;

public class TuiaAdapter extends AdObject {
    public String slotId;
    // 向下取整保留一位小数
    public final float roundToOneDecimal(float f2) {
        // ROUND_FLOOR cuts toward negative infinity, so 2.37f becomes 2.3 and -0.05f becomes -0.1.
        // NaN or an infinity makes the BigDecimal constructor throw NumberFormatException, which
        // is logged and gives 0.
        try {
            BigDecimal bigDecimal = new BigDecimal(f2);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_FLOOR);
            return bigDecimal.floatValue();
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return 0;
    }
    public String title, description;
    /**
     * loaded is set when the page finishes loading, and failed once an error has been reported.
     * onError reads both, so at most one error reaches the listener, and none after a load.
     */
    public boolean loaded, failed;
    /**
     * elapsedRealtime in milliseconds at page load, and 0 until then.
     */
    public long loadTime;
    public AdContext adData;

    @Override
    public ViewGroup createView(AdEventListener eventListener, AdContainer container, AdContext cardMaterial) {
        // Builds no view and only records the context.
        adData = cardMaterial;
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void init(Context context, AdLoadCallback callback, AdContext cardMaterial, AdData adResponse) {
        // adResponse must not be null, because its fields are read directly.
        super.init(context, callback, cardMaterial, adResponse);
        adData = cardMaterial;
        slotId = adResponse.slotId;
        title = adResponse.title;
        description = adResponse.description;
        // The load is reported as finished immediately with false, since nothing is fetched
        // beforehand.
        if (callback != null) callback.onLoadFinished(this, false);
    }

    @Override
    public void bindView(AdEventListener eventListener, ViewGroup container, AdContext cardMaterial) {
        adData = cardMaterial;
    }

    @Override
    public void bind(AdEventListener eventListener, AdContext cardMaterial) {
        adData = cardMaterial;
        // With no adSource there is nothing to open, so NO_CONTENT is reported and no session is
        // registered.
        if (cardMaterial.adSource == null) {
            eventListener.onAdError(this, AdError2.NO_CONTENT);
            return;
        }
        // The host goes into the registry under slotId before WebActivity.start, which is then
        // called with that same slotId.
        SessionRegistry.getInstance().putSession(slotId, new AbstractWebViewHost() {
            @Override
            public void onPageLoaded() {
                super.onPageLoaded();
                // onAdShown fires here on page load and again in onShow.
                loadTime = SystemClock.elapsedRealtime();
                loaded = true;
                if (eventListener != null) eventListener.onAdShown(TuiaAdapter.this);
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                if (eventListener != null && !loaded && !failed) {
                    failed = true;
                    eventListener.onAdError(TuiaAdapter.this, new AdError2(message, code));
                }
            }

            @Override
            public void onShow() {
                super.onShow();
                // Elapsed milliseconds since page load are divided by 1000 and floored to one
                // decimal. A page loaded at 10000 ms and shown at 12370 ms gives 2.37, stored as
                // 2.3 seconds.
                cardMaterial.loadSeconds = roundToOneDecimal((SystemClock.elapsedRealtime() - loadTime) / 1e3F);
                if (eventListener != null) eventListener.onAdShown(TuiaAdapter.this);
            }

            @Override
            public void onHide() {
                super.onHide();
                // Hiding the page is reported to the listener as the ad closing.
                if (eventListener != null) eventListener.onAdClosed(TuiaAdapter.this);
            }
        });
        WebActivity.start(cardMaterial.adSource, slotId);
    }

    @Override
    public AdContent getAdReference() {
        return null;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isReady() {
        // Always true, since init reports the ad loaded without fetching anything.
        return true;
    }

    @Override
    public void release() {

    }

    @NonNull
    @Override
    public AdContext getAdInfo() {
        return adData;
    }

    @Override
    public String getUnitId() {
        // slotId comes from the ad response in init, so it is null before init runs.
        return slotId;
    }
}
