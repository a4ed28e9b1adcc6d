/*
 * Initialises, triggers two parameterless target actions, and creates float, native-awaken and
 * native ad objects by calling static methods of a class loaded by name at runtime. Each method
 * resolves the class and method afresh, makes the method accessible and invokes it with a null
 * receiver. Any exception is logged, and the creators then return null.
 */
package adapter.reflect;

import android.content.Context;

import app.util.LogUtils;

import app.ads.AdObject;

import java.lang.reflect.Method;

/**
 * 反射加载SSZ参数及广告
 */
public class SszLoader {

    /**
     * Three String parameters come between the Context and the boolean, and their order must match
     * the target's declaration.
     */
    public static void init(Context context, String appID, String userID, String key, boolean agreeOrNo) {
        try {
            Class<?> clazz = Class.forName("com.adapter.SSZReceiver");
            Method method = clazz.getDeclaredMethod("init", Context.class, String.class, String.class, String.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, context, appID, userID, key, agreeOrNo);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    /**
     * Calls the no-argument target "appTo1" and returns nothing, so a failure only shows in the
     * log.
     */
    public static void startAppOne() {
        try {
            Class<?> clazz = Class.forName("com.adapter.SSZReceiver");
            Method method = clazz.getDeclaredMethod("appTo1");
            method.setAccessible(true);
            method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    /**
     * Same as startAppOne but calls "appTo2".
     */
    public static void startAppTwo() {
        try {
            Class<?> clazz = Class.forName("com.adapter.SSZReceiver");
            Method method = clazz.getDeclaredMethod("appTo2");
            method.setAccessible(true);
            method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    /**
     * invoke boxes orientation to Integer and unboxes it for the int parameter. Through the short
     * createAdapter form, this receives 0 and empty ids.
     */
    public static AdObject createFloat(int orientation, String slotId, String adId) {
        try {
            Class<?> clazz = Class.forName("com.adapter.SSZReceiver");
            Method method = clazz.getDeclaredMethod("initFloat", int.class, String.class, String.class);
            method.setAccessible(true);
            return (AdObject) method.invoke(null, orientation, slotId, adId);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    public static AdObject createNativeAwaken() {
        try {
            Class<?> clazz = Class.forName("com.adapter.SSZReceiver");
            Method method = clazz.getDeclaredMethod("initNativeAwaken");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    public static AdObject createNative() {
        try {
            Class<?> clazz = Class.forName("com.adapter.SSZReceiver");
            Method method = clazz.getDeclaredMethod("initNative");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

}
