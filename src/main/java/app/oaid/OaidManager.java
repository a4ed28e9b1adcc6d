/*
 * Caches the OAID obtained at init and hands it out through fetchOaid. init stores the SDK's
 * answer, turning null into an empty string. fetchOaid answers at once when a value is cached.
 * Otherwise, on the first wait, it schedules one 1000 ms delay on AsyncTaskRunner and then answers
 * with whatever is cached, giving null for empty.
 */
package app.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;

import app.core.thread.AsyncTaskRunner;

/**
 * oaid管理
 */
public class OaidManager {

    public static volatile OaidManager      instance;
    /**
     * Null until the init callback runs. It becomes "" when the SDK returned a null id.
     */
    public                 String           oaid;
    /**
     * Becomes true only when a delayed fetch has run. After that, fetches answer immediately.
     */
    public                 boolean          initialized;

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // JLibrary.InitEntry runs before the MDID SDK is started.
        JLibrary.InitEntry(context);
        new OaidInitializer(new OaidInitializer.OaidCallback() {

            @Override
            public void onOaidResult(String oaid) {
                // Null becomes "" so that fetchOaid can tell "answered with no id" apart from "no
                // answer yet".
                OaidManager.this.oaid = oaid == null ? "" : oaid;
            }
        }).initOaid(context);
    }

    public void fetchOaid(OaidResultCallback callback) {
        String oaid = this.oaid;
        // A cached value, including "", skips this branch and is passed on unchanged.
        if (oaid == null) {
            if (!initialized) {
                // While the id is still unset, each call waits 1000 ms and then answers with
                // whatever has arrived by then, or null.
                AsyncTaskRunner.runDelayed(new Runnable() {

                    @Override
                    public void run() {
                        initialized = true;
                        callback.onOaidResult(TextUtils.isEmpty(OaidManager.this.oaid) ? null : OaidManager.this.oaid);
                    }

                }, 1000);
                return;
            }
            // After a wait has completed, an id that is still null is returned as null without
            // another delay.
            oaid = TextUtils.isEmpty(oaid) ? null : this.oaid;
        }
        callback.onOaidResult(oaid);
    }

    public interface OaidResultCallback {

        void onOaidResult(String oaid);
    }
}
