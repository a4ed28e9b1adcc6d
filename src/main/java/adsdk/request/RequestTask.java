/*
 * Fetches ad configuration on a background task and reports it through a LoadCallback. doWork
 * posts the encrypted body from RequestBuilder to the configured URL and hands the raw reply to
 * handleResponse. handleResponse checks the code field, decrypts the data field and, for a live
 * server reply, caches the raw reply under "ark_data". When the HTTP call or the task fails, the
 * cached reply is replayed instead, marked as not from the server, and only an empty cache
 * produces an error. Both directions derive their DES key from config.appKey.
 */
package adsdk.request;

import adsdk.loader.AdLoader.LoadCallback;
import adsdk.loader.AdRequest;
import adsdk.loader.crypto.Codec;
import adsdk.crypto.DesCipher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.common.http.HttpRequest;
import app.core.thread.AsyncTaskRunner;
import app.common.task.TaskExecutor;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.PrefsUtils;

import java.util.List;

import org.json.JSONObject;

public class RequestTask extends AsyncTaskRunner {

    public LoadCallback callback;
    public final String oaId;
    public final String channelCode;
    public final List<String> placementIds;
    public final AdRequest config;
    public Context context;

    public RequestTask(Context context, List<String> placementIds, String appId, String appKey, AdRequest config, LoadCallback callback) {

        this.callback = callback;
        this.placementIds = placementIds;
        this.context = context;
        this.oaId = appKey;
        this.channelCode = appId;
        this.config = config;
    }

    /**
     * These static accessors let the anonymous HTTP callback reach this task's context, callback
     * and handleResponse.
     */
    public static Context getContext(RequestTask task) {
        return task.context;
    }

    public static void deliver(RequestTask task, String response, boolean isFromServer, String from) {
        task.handleResponse(response, isFromServer, from);
    }

    public static LoadCallback getCallback(RequestTask task) {
        return task.callback;
    }

    /**
     * Undoes Codec.decode first, then the hex and DES steps. Any failure is logged and yields
     * null, which handleResponse turns into an error.
     */
    public final String decryptResponse(String encryptedData) {
        String str;
        try {
            String appKey = this.config.appKey;
            encryptedData = Codec.decode(encryptedData);
            str = new DesCipher(DesCipher.deriveKeyBytes(appKey)).decrypt(encryptedData);
        } catch (Exception e) {
            LogUtils.logError(e);
            str = null;
        }
        return str;
    }


    @Override
    public void doWork() {

        // When offline, no request is made and the cache is not consulted; the callback gets -1
        // with isFromServer false.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError(-1, new Throwable("no network"), false);
            }
            return;
        }
        RequestBuilder requestBuilder = new RequestBuilder(context, this.config.appId, this.config.appKey, this.placementIds, this.config, channelCode, oaId);
        // Basic auth is "id:key" Base64-encoded without line breaks, e.g. id a and key b give
        // "Basic YTpi".
        String authStr = this.config.appId + ":" + this.config.appKey;
        String auth = "Basic " + Base64.encodeToString(authStr.getBytes(), Base64.NO_WRAP);
        HttpRequest request = new HttpRequest(this.config.url, HttpRequest.Method.POST);
        request.setAuthorization(auth);
        request.setBody(requestBuilder.buildRequestBody());
        request.setCallback(new HttpRequest.ResponseCallback() {
            @Override
            public void onSuccess(int respCode, String respBody) {
                deliver(RequestTask.this, respBody, true, null);
            }

            @Override
            public void onError(int respCode, Throwable e) {
                // fall back to the last cached response when the request fails
                String resp = (String) PrefsUtils.getPref(getContext(RequestTask.this), "ark_data", "");
                if (TextUtils.isEmpty(resp)) {
                    if (getCallback(RequestTask.this) != null)
                        getCallback(RequestTask.this).onError(respCode, e, true);
                } else {
                    // The from value joins the failure message and the HTTP code, e.g. message "x"
                    // and code 500 give "x,500".
                    deliver(RequestTask.this, resp, false, String.format("%s,%s", e.getMessage(), respCode));
                }
            }
        });
        request.setConnectTimeout(60 * 1000);
        request.setReadTimeout(15 * 1000);
        request.setContentType("application/json");
        request.setCacheEnabled(false);
        request.execute();
    }

    public final void handleResponse(String response, boolean isFromServer, String from) {
        // An empty reply is reported as DataEmptyException instead of being parsed.
        if (TextUtils.isEmpty(response)) {
            if (callback != null) {
                callback.onError(-1, new Exception("DataEmptyException"), isFromServer);
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.optInt("code");
                String data1 = jsonObject.optString("data");
                String vsId = jsonObject.optString("version_id");
                if (code == 0) {
                    String adData = decryptResponse(data1);
                    if (adData == null) {
                        throw new Exception("decrypt failed");
                    }
                    // Only a live reply that decrypted is cached, so a stored entry was
                    // decryptable when saved; a replayed reply is not written back.
                    if (isFromServer) {
                        PrefsUtils.putPref(context, "ark_data", response);
                    }
                    // An exception thrown by onSuccess is caught below, so the callback then also
                    // receives onError.
                    if (callback != null) {
                        callback.onSuccess(adData, vsId, isFromServer, from);
                    }
                } else {
                    // Any nonzero code is reported as -1; the server's own code is not passed on.
                    if (callback != null) {
                        callback.onError(-1, new Exception("code != 0"), isFromServer);
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(-1, e, isFromServer);
                }
                LogUtils.logError(e);
            }
        }
    }

    @Override
    public void onFinish() {

    }

    public void start() {
        TaskExecutor.execute(this);
    }

    /**
     * Same cache fallback as an HTTP error, but with code -1 and the throwable's message as the
     * from value.
     */
    @Override
    public void onFailure(Throwable e) {
        String data = (String) PrefsUtils.getPref(context, "ark_data", "");
        if (TextUtils.isEmpty(data)) {
            if (callback != null) {
                callback.onError(-1, e, false);
            }
        } else {
            handleResponse(data, false, e.getMessage());
        }
    }

}
