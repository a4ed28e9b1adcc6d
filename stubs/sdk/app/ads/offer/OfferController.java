// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.ads.offer.sdk.slot.AdSlotParams;

/**
 * Runs the offers of one wall: takes an offer up, downloads and installs its app (the stand-in has
 * neither, so it reports the steps after each other), and keeps what the install handler reads.
 */
public class OfferController {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final long STEP_MILLIS = 200;
    private final WallConfig adConfig;
    private final Map<AdEntityWrapper, String> activeAds = new HashMap<>();
    private final Set<String> downloadedPackages = new HashSet<>();
    private Dialog loadingDialog;
    private float downX, downY, upX, upY;
    private int refreshes;

    public OfferController(WallConfig adConfig) {
        this.adConfig = adConfig;
    }

    /** Downloads and installs the offer's app, its handler reporting each step. */
    public void takeOffer(Context context, OfferSource offer, AdSlotParams slot, AdActivityManager.InstallCallback callback) {
        AdDownloadListener handler = new OfferInstallHandler(this, context, offer.getEntityWrapper(), slot, callback, offer);
        String pkg = slot.packageName;
        String path = context.getCacheDir() + "/" + pkg + ".apk";
        handler.onPrepared();
        handler.onDownloadStart(slot.downloadUrl);
        MAIN.postDelayed(() -> handler.onProgress(50), STEP_MILLIS);
        MAIN.postDelayed(() -> handler.onDownloadFinish(pkg, path), 2 * STEP_MILLIS);
        MAIN.postDelayed(handler::onInstallStart, 3 * STEP_MILLIS);
        MAIN.postDelayed(() -> handler.onInstallFinish(pkg, path), 4 * STEP_MILLIS);
    }

    public int getRefreshes() { return refreshes; }

    static Map<AdEntityWrapper, String> getActiveAds(OfferController c) { return c.activeAds; }
    static WallConfig getAdConfig(OfferController c) { return c.adConfig; }
    static Set<String> getDownloadedPackages(OfferController c) { return c.downloadedPackages; }
    static Dialog getLoadingDialog(OfferController c) { return c.loadingDialog; }
    static void setLoadingDialog(OfferController c, Dialog dialog) { c.loadingDialog = dialog; }
    static float getDownX(OfferController c) { return c.downX; }
    static float getDownY(OfferController c) { return c.downY; }
    static float getUpX(OfferController c) { return c.upX; }
    static float getUpY(OfferController c) { return c.upY; }

    /** Asks for the wall's offers again; the stand-in has no server, so it only counts. */
    static void refresh(OfferController c, Context context, boolean force) {
        c.refreshes++;
    }

    /** The wall's placement: its id, ad type and colour. */
    public static class WallConfig {
        private final String placementId;
        private final int adType;
        private final int appWallColor;

        public WallConfig(String placementId, int adType, int appWallColor) {
            this.placementId = placementId;
            this.adType = adType;
            this.appWallColor = appWallColor;
        }

        public String getPlacementId() { return placementId; }
        public int getAdType() { return adType; }
        public int getAppWallColor() { return appWallColor; }
    }
}
