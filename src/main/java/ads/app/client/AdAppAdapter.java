package ads.app.client;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.io.IOException;

import app.adplacement.AdHelper;
import app.analytics.ListenerAdapter;
import app.analytics.SdkOptions2;
import app.core.model.NativeAd;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.mediation.MediationManager;

/**
 * The older pages' entry to the ads: a thin facade over the app's ad chain (AdHelper and the
 * mediation behind it). Each load asks the chain for the placement and hands its events on.
 */
public final class AdAppAdapter {

    /** The answer of a tool action: the JSON data the ad server keeps for the asked ids. */
    public interface ToolUtilsListener {
        void onActionSuccess(JSONObject jsonObject);

        void onActionError(String errorMessage);
    }

    public static final String TOOL_ACTION_PATH = "/gateway/open/api/v1/bizsdk/tool/action";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdAppAdapter() {
    }

    /** Hands the chain's events for one placement to a native-ad listener, with the ad's result. */
    static final class ResultListener extends ListenerAdapter {
        final AdAppResult result;
        final NativeAdListener listener;

        ResultListener(AdAppResult result, NativeAdListener listener) {
            this.result = result;
            this.listener = listener;
        }

        @Override
        public void onViewEvent(String id, View view, NativeAd ad) {
            result.ad = ad;
            result.view = view;
            listener.onAdLoaded(result);
        }

        @Override
        public void onEventD(String id, NativeAd ad) {
            listener.onAdError("no ad for " + id);
        }

        @Override
        public void onEventE(String id, NativeAd ad) {
            listener.onAdImpression(result);
        }

        @Override
        public void onSimpleEvent(String id, NativeAd ad) {
            listener.onAdClicked(result);
        }

        @Override
        public void onEventC(String id, NativeAd ad) {
            listener.onAdClosed(result);
        }

        @Override
        public void onFlagEvent(String id, boolean closed, NativeAd ad) {
        }
    }

    /** Loads an interstitial; once loaded, showInterstitial puts it on screen. */
    public static void loadInterstitialAd(Activity activity, String adId, InterstitialAdListener listener) {
        loadNativeAd(activity, adId, 0, listener);
    }

    /**
     * Shows a loaded interstitial: a drawn ad view in a full-screen dialog that its close ends;
     * an ad the network shows by itself is on screen already.
     */
    public static void showInterstitial(final AdAppResult result) {
        if (result == null || result.view == null || result.view.getParent() != null
                || result.activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(result.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(result.view, new ViewGroup.LayoutParams(-1, -1));
        dialog.setOnDismissListener(d -> {
            ((ViewGroup) result.view.getParent()).removeView(result.view);
            if (result.ad != null) {
                result.ad.release();
            }
        });
        dialog.show();
    }

    /** Loads a native ad with the given layout, or the chain's default one when it is 0. */
    public static void loadNativeAd(Activity activity, String adId, int layoutId, NativeAdListener listener) {
        SdkOptions2 options = layoutId == 0 ? null : AdHelper.INSTANCE.buildAdSetting(layoutId, null, null, false);
        AdHelper.INSTANCE.loadAd(activity, adId, new ResultListener(new AdAppResult(activity, adId), listener), options);
    }

    public static void loadNativeAd(Activity activity, String adId, NativeAdListener listener) {
        loadNativeAd(activity, adId, 0, listener);
    }

    /**
     * Asks the ad server for the data it keeps under the given strategy ids (the offers list of
     * 307, ...); the answer reaches the listener on the main thread.
     */
    public static void getToolAction(final ToolUtilsListener listener, boolean refresh, int... ids) {
        StringBuilder url = new StringBuilder(MediationManager.gatewayHost != null ? MediationManager.gatewayHost
                : "https://mediation.example").append(TOOL_ACTION_PATH).append("?refresh=").append(refresh).append("&ids=");
        for (int i = 0; i < ids.length; i++) {
            url.append(i == 0 ? "" : ",").append(ids[i]);
        }
        new OkHttpClient().newCall(new Request.Builder().url(url.toString()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onActionError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject answer = new JSONObject(response.body().string());
                    JSONObject data = answer.optJSONObject("data");
                    MAIN.post(() -> {
                        if (answer.optInt("code", -1) == 0 && data != null) {
                            listener.onActionSuccess(data);
                        } else {
                            listener.onActionError(answer.optString("msg", "code " + answer.optInt("code", -1)));
                        }
                    });
                } catch (Exception e) {
                    MAIN.post(() -> listener.onActionError(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
