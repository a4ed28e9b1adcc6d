// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
// SSZ's native ad is a download-app ad: it draws itself into the host's layout, offers one app
// (its ApkConfig), and a tap on its click views downloads and installs that app, reporting the
// download's start, its progress in steps of 20, its end and the install, as the SDK does.
package d.D;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.custom.ApkConfig;

import app.ads.base.AdContainer;
import app.core.ad.AdContext;
import standin.StandInAd;

public class SSZNativeAd extends StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Download steps are this far apart. */
    static final long STEP_MILLIS = 200;
    private ApkConfig apkConfig;

    public SSZNativeAd() {
        super("native");
    }

    @Override
    public ApkConfig getApkConfig() {
        if (apkConfig == null) apkConfig = new ApkConfig("com.ssz.offer." + getUnitId(), 1, 3);
        return apkConfig;
    }

    @Override
    public ViewGroup createView(AdEventListener listener, AdContainer adContainer, AdContext adContext) {
        if (adContainer == null || adContainer.layoutRes == 0) return super.createView(listener, adContainer, adContext);
        Context context = adContext.activity != null ? adContext.activity : adContext.context;
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(adContainer.layoutRes, null, false);
        TextView title = view.findViewById(adContainer.titleId);
        if (title != null) title.setText("AD · download · " + getUnitId());
        TextView body = view.findViewById(adContainer.descId);
        if (body != null) body.setText(getApkConfig().packageName);
        View.OnClickListener click = v -> {
            listener.onAdClicked(this);
            if (getApkConfig().currentStatus == 1) download(listener);
        };
        if (adContainer.clickIds != null) {
            for (int id : adContainer.clickIds) {
                View clickView = view.findViewById(id);
                if (clickView != null) clickView.setOnClickListener(click);
            }
        }
        MAIN.post(() -> listener.onAdShown(this));
        return view;
    }

    /** Downloads the offered app in five steps, then installs it. */
    private void download(AdEventListener listener) {
        ApkConfig apk = getApkConfig();
        listener.onDownloadStart(this);
        for (int step = 1; step <= 5; step++) {
            int percent = step * 20;
            MAIN.postDelayed(() -> listener.onDownloadProgress(this, percent), step * STEP_MILLIS);
        }
        MAIN.postDelayed(() -> {
            apk.currentStatus = 2;
            listener.onDownloadFinished(this, apk.packageName + ".apk");
        }, 6 * STEP_MILLIS);
        MAIN.postDelayed(() -> {
            apk.currentStatus = 3;
            listener.onInstalled(this);
        }, 7 * STEP_MILLIS);
    }
}
