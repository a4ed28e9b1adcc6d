package app.foreground.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.foreground.SdkContext;

/**
 * The app's key-value store (one SharedPreferences file; SPUtil writes to the same one).
 * get/put pick the typed call from the value's class.
 */
public class LocalPrefs {
    private static final String NAME = "local_prefs";
    private static LocalPrefs instance;

    private final SharedPreferences prefs;

    private LocalPrefs(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LocalPrefs getInstance() {
        if (instance == null) {
            instance = new LocalPrefs(SdkContext.getContext());
        }
        return instance;
    }

    public static LocalPrefs get() {
        return getInstance();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        Object value;
        if (defValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defValue);
        } else {
            value = prefs.getString(key, (String) defValue);
        }
        return (T) value;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
