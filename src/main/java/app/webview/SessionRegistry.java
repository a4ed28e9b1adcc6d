/*
 * Keeps one process-wide map from string keys to AbstractWebViewHost instances, created lazily
 * with double-checked locking on a volatile field. Every read and write of the map goes through a
 * single lock object, so hosts can be registered and looked up from different threads.
 */
package app.webview;

import java.util.HashMap;
import java.util.Map;

public class SessionRegistry {

    public final Object lock = new Object();
    public static volatile SessionRegistry instance = null;
    public Map<String, AbstractWebViewHost> sessions = new HashMap<>();

    public static SessionRegistry getInstance() {
        if (instance == null) {
            synchronized (SessionRegistry.class) {
                if (instance == null) {
                    instance = new SessionRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an unknown key; putSession with an existing key replaces the earlier host.
     */
    public AbstractWebViewHost getSession(String key) {
        synchronized (lock) {
            return this.sessions.get(key);
        }
    }

    public void putSession(String key, AbstractWebViewHost session) {
        synchronized (lock) {
            this.sessions.put(key, session);
        }
    }

    public void removeSession(String key) {
        synchronized (lock) {
            sessions.remove(key);
        }
    }
}
