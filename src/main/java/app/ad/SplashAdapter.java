/*
 * Loads a splash ad through WinLib and places its view into a container. init runs the
 * availability and Activity checks at once, then hands a SplashLoader to AsyncTaskRunner, and that
 * loader's run builds the Setting and starts the load. The loader's SplashListener writes the
 * loaded Setting and view back onto the adapter and reports to the load callback. bindView later
 * moves that view into the given container. Display events go to the listener set in bindView, and
 * both the time-over and the skip events count as a close.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.core.ad.AdContext;
import app.core.ad.AdData;
import app.adcore.AdError2;

import app.ad.sdk.AdGate;

import app.core.thread.AsyncTaskRunner;

import com.pw.WinLib;
import com.pw.us.ISplashAdListener;
import com.pw.us.Setting;

public class SplashAdapter extends BaseAdAdapter {

    public AdEventListener callback;
    public Setting setting;
    public View view;

    @Override
    public void init(Context context, AdLoadCallback loadCallback, AdContext options, AdData data) {
        super.init(context, loadCallback, options, data);
        if (loadCallback != null) {
            loadCallback.onLoadStarted(this);
        }
        if (!AdGate.getInstance().isAvailable()) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(this, false, AdError2.SDK_UNAVAILABLE);
            }
            return;
        }

        if (!(context instanceof Activity)) {
            if (loadCallback != null) {
                loadCallback.onLoadFailed(this, true, new AdError2("context not instanceof Activity", -1));
            }
            return;
        }

        // The Activity check above happens before scheduling, so the casts in SplashLoader.run
        // always succeed.
        AsyncTaskRunner.execute(new SplashLoader(this, context, data, loadCallback));

    }

    @Override
    public void bindView(AdEventListener listener, ViewGroup container, AdContext options) {
        super.bindView(listener, container, options);
        this.callback = listener;
        // Readiness fails only when both the Setting and the view are missing.
        if (setting == null && view == null) {
            if (listener != null) {
                listener.onAdError(SplashAdapter.this, AdError2.SPLASH_NOT_READY);
            }
            return;
        }
        if (container != null) {
            // The container is cleared first so the splash view becomes its only child.
            container.removeAllViews();
            container.addView(view);
        } else {
            if (listener != null) {
                listener.onAdError(SplashAdapter.this, AdError2.NO_CONTAINER);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Only the Setting is checked here, while bindView accepts either the Setting or the view.
        return setting != null;
    }

    @Override
    public void release() {
        if (setting != null) {
            setting = null;
        }
        // view is cleared along with the Setting so that bindView reports SPLASH_NOT_READY after
        // release.
        view = null;
    }

    /**
     * Static nested classes holding explicit references to the adapter and the load callback carry
     * the load state, instead of anonymous inner classes.
     */
    private static class SplashLoader implements Runnable {
        private final Context context;
        private final SplashAdapter adapter;
        private final AdData data;
        private final AdLoadCallback loadCallback;

        SplashLoader(SplashAdapter adapter, Context context, AdData data, AdLoadCallback loadCallback) {
            this.adapter = adapter;
            this.context = context;
            this.data = data;
            this.loadCallback = loadCallback;
        }

        @Override
        public void run() {
            final Setting setting1 = new Setting((Activity) context, 5,
                    data.placementId, new SplashListener(this));
            WinLib.load((Activity) context, setting1);
        }

        private static class SplashListener implements ISplashAdListener {

            private final SplashLoader loader;

            SplashListener(SplashLoader loader) {
                this.loader = loader;
            }

            @Override
            public void onInstalled(String packageName, String id) {

            }

            @Override
            public void onLoaded(View view, Setting setting1) {
                // 开屏广告加载结果
                loader.adapter.setting = setting1;
                // The view is detached from any parent it came with, because Android rejects
                // adding a view that already has a parent, and bindView adds it to the container.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                loader.adapter.view = view;
                if (loader.loadCallback != null) {
                    loader.loadCallback.onLoadFinished(loader.adapter, true);
                }
            }

            @Override
            public void onDownloadStarted(String adInfoId) {

            }

            @Override
            public void onDownloadFinished(String url, String filePath) {

            }

            @Override
            public void onShowed() {
                if (loader.adapter.callback != null) {
                    loader.adapter.callback.onAdShown(loader.adapter);
                }
            }

            @Override
            public void onClicked() {
                if (loader.adapter.callback != null) {
                    loader.adapter.callback.onAdClicked(loader.adapter);
                }
            }

            @Override
            public void onTimeOver() {
                // 开屏展示时间结束时回调该方法
                if (loader.adapter.callback != null) {
                    // onTimeOver and onSkip both report onAdClosed, so the listener cannot tell
                    // them apart.
                    loader.adapter.callback.onAdClosed(loader.adapter);
                }
            }

            @Override
            public void onSkip() {
                // 开屏提前关闭时回调该方法
                if (loader.adapter.callback != null) {
                    loader.adapter.callback.onAdClosed(loader.adapter);
                }
            }

            @Override
            public void onError(String msg) {
                // 开屏广告失败回调
                if (loader.loadCallback != null) {
                    // Unlike the other adapters, splash errors use code 0.
                    loader.loadCallback.onLoadFailed(loader.adapter, true, new AdError2(msg, 0));
                }
            }
        }
    }

}
