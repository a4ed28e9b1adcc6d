/*
 * Typed get, put and remove helpers over SharedPreferences, using the file
 * "pref_domestic_lib_data" when no file name is given. Each operation catches and logs its
 * exceptions, so a failure returns null or writes nothing instead of throwing. Writes go through
 * EditorCompat, which commits changes with apply(), either by reflection or by a direct call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * sharedPreferences 读写帮助类，支持指定存储表名
 */
public class PrefsUtils {

    /**
     * 通用的读取
     */
    public static Object getPref(Context context, String prefName, Object defaultValue) {
        return getPref(context, prefName, defaultValue, "pref_domestic_lib_data");
    }

    /**
     * The runtime type of defaultValue picks the getter, so it also fixes the expected stored
     * type. A null default, or one that is not a String, Integer, Boolean, Float or Long, returns
     * null.
     */
    public static Object getPref(Context context, String prefName, Object defaultValue, String spName) {
        SharedPreferences preferences;
        try {
            preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (defaultValue instanceof String) {
                return preferences.getString(prefName, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return preferences.getInt(prefName, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return preferences.getBoolean(prefName, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return preferences.getFloat(prefName, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return preferences.getLong(prefName, (Long) defaultValue);
            }
        } catch (Exception e) {
            // A stored value of a different type makes the typed getter throw ClassCastException,
            // which ends here and yields null rather than the default.
            LogUtils.logError(e);
        }
        return null;
    }

    /**
     * 移除默认存储表中某个 key 的值
     */
    public static void removePref(Context context, String prefName) {
        removePref(context, prefName, "pref_domestic_lib_data");
    }


    /**
     * 移除某个 key 的值
     */
    public static void removePref(Context context, String prefName, String spName) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(prefName);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following read already sees the removal.
            EditorCompat.applyEditor(editor);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    public static void putPref(Context context, String prefName, Object value) {
        putPref(context, prefName, value, "pref_domestic_lib_data");
    }

    /**
     * 存储
     */
    public static void putPref(Context context, String prefName, Object value, String spName) {
        SharedPreferences.Editor editor;
        try {
            editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
            if (value instanceof String) {
                editor.putString(prefName, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(prefName, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(prefName, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(prefName, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(prefName, (Long) value);
            } else {
                // Any other type is stored as its toString() text; a null value throws here and is
                // caught, so nothing is written.
                editor.putString(prefName, value.toString());
            }
            EditorCompat.applyEditor(editor);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }


    /**
     * Writes the changes of a SharedPreferences editor by calling apply()
     * through reflection, or directly when that fails.
     */
    public static class EditorCompat {

        /**
         * Looked up once when EditorCompat is initialized and shared by every later applyEditor
         * call.
         */
        public static final Method applyMethod = lookupApplyMethod();

        /**
         * Looks up the editor's apply() method by reflection.
         * <p>
         * Return a reference to this method or null if not found.
         */
        public static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                LogUtils.logError(unused);
            }
            return null;
        }

        /**
         * For the editor passed, uses apply() through reflection if available or else calls apply() directly.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    // Returning here keeps apply() from running a second time through the direct
                    // call below.
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignore) {
                LogUtils.logError(ignore);
            }
            // Reached when the reflective lookup found no method or the invoke threw one of the
            // caught exceptions.
            editor.apply();
        }
    }

}
