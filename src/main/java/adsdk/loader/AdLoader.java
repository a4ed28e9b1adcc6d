/*
 * Defines the ad-config loading entry point: callers set the app id and key, call init with a
 * context and request settings, then call load with placement ids and receive the result through
 * LoadCallback.
 */
package adsdk.loader;

import android.content.Context;

import java.util.List;

public abstract class AdLoader {

    public abstract void init(Context context, AdRequest config, boolean isDebug);

    public abstract void setAppId(String appId);

    public abstract void load(List<String> placementIds, LoadCallback callback);

    public abstract void setAppKey(String appKey);

    public static AdLoader getInstance() {
        return DefaultAdLoader.getInstance();
    }

    public interface LoadCallback {
        void onSuccess(String str, String vsId, boolean isFromServer, String from);

        void onError(int code, Throwable e, boolean isFromServer);
    }

}
