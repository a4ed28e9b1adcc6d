/*
 * Runs setup and creates rewarded video, interstitial, native and native-express ad objects by
 * calling static methods of a class loaded by name at runtime. Each call repeats Class.forName and
 * getDeclaredMethod, makes the method accessible and invokes it with a null receiver. Any
 * exception is logged, and the creators then return null.
 */
package adapter.reflect;

import android.content.Context;

import app.util.LogUtils;

import app.ads.AdObject;

import java.lang.reflect.Method;

/**
 * 反射加载快手参数及广告
 */
public class KsLoader {

    /**
     * Context, String and boolean must match the target's declaration exactly. Otherwise
     * getDeclaredMethod throws NoSuchMethodException, which is logged and swallowed. flag is
     * passed on unchanged.
     */
    public static void init(Context context, String id, boolean flag) {
        try {
            Class<?> clazz = Class.forName("com.adapter.KsReceiver");
            Method method = clazz.getDeclaredMethod("init", Context.class, String.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, context, id, flag);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    public static AdObject createRewardedVideo() {
        try {
            Class<?> clazz = Class.forName("com.adapter.KsReceiver");
            Method method = clazz.getDeclaredMethod("initRewardedVideo");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    public static AdObject createInterstitial() {
        try {
            Class<?> clazz = Class.forName("com.adapter.KsReceiver");
            Method method = clazz.getDeclaredMethod("initInterstitial");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    public static AdObject createNative() {
        try {
            Class<?> clazz = Class.forName("com.adapter.KsReceiver");
            Method method = clazz.getDeclaredMethod("initNative");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    /**
     * The factory reaches this for "ckk_native_feed", while the method looked up is
     * initNativeExpress.
     */
    public static AdObject createNativeExpress() {
        try {
            Class<?> clazz = Class.forName("com.adapter.KsReceiver");
            Method method = clazz.getDeclaredMethod("initNativeExpress");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }
}
