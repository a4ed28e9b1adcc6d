/*
 * Implements AdLoader as a lazily created process-wide singleton. It stores the context, request
 * settings, app id and app key, and on each load starts a new background RequestTask with them.
 */
package adsdk.loader;

import android.annotation.SuppressLint;
import android.content.Context;

import adsdk.request.RequestTask;

import java.util.List;

public class DefaultAdLoader extends AdLoader {

    @SuppressLint("StaticFieldLeak")
    public static volatile DefaultAdLoader instance;
    public Context context;
    public boolean initialized = false;
    public String appId;
    public String appKey;
    public AdRequest config;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock keeps two threads from each creating one.
     */
    public static DefaultAdLoader getInstance() {
        if (instance == null) {
            synchronized (DefaultAdLoader.class) {
                if (instance == null) {
                    instance = new DefaultAdLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(final Context context, final AdRequest config, boolean isDebug) {
        this.context = context;
        this.config = config;
        initialized = true;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void load(List<String> placementIds, LoadCallback callback) {
        // Before init, the callback gets error -1 on the calling thread and no request starts. An
        // app id or key set after a load affects only later loads.
        if (!initialized) {
            callback.onError(-1, new Throwable("no init"), false);
            return;
        }
        new RequestTask(context, placementIds, appId, appKey, config, callback).start();
    }


    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

}
