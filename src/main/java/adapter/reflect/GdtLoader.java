/*
 * Reaches a class loaded by name at runtime to pass consent, initialise with an id, and create
 * interstitial, splash, rewarded video, native and banner ad objects. Each method resolves the
 * class and a declared static method afresh, makes it accessible, invokes it with a null receiver
 * and casts the result. Any exception, including a missing class or a result that is not an
 * AdObject, is logged, and the method returns null or simply returns.
 */
package adapter.reflect;

import app.util.LogUtils;

import app.ads.AdObject;

import java.lang.reflect.Method;

/**
 * 反射加载广点通参数及广告
 */
public class GdtLoader {

    public static void setAgreePrivacyStrategy(boolean agree) {
        // Only true reaches the target, which takes no argument, and false is ignored.
        if (agree) {
            try {
                Class<?> clazz = Class.forName("com.adapter.GdtReceiver");
                Method method = clazz.getDeclaredMethod("setAgreePrivacyStrategy");
                method.setAccessible(true);
                method.invoke(null);
            } catch (Exception e) {
                LogUtils.logError(e);
            }
        }
    }

    /**
     * id goes through unchanged as the single String argument. Failures are only logged, so the
     * caller cannot tell whether initialisation ran.
     */
    public static void init(String id) {
        try {
            Class<?> clazz = Class.forName("com.adapter.GdtReceiver");
            Method method = clazz.getDeclaredMethod("init", String.class);
            method.setAccessible(true);
            method.invoke(null, id);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    public static AdObject createInterstitial() {
        try {
            Class<?> clazz = Class.forName("com.adapter.GdtReceiver");
            Method method = clazz.getDeclaredMethod("initInterstitial");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    public static AdObject createSplash() {
        try {
            Class<?> clazz = Class.forName("com.adapter.GdtReceiver");
            Method method = clazz.getDeclaredMethod("initSplash");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    public static AdObject createRewardedVideo() {
        try {
            Class<?> clazz = Class.forName("com.adapter.GdtReceiver");
            Method method = clazz.getDeclaredMethod("initRewardedVideo");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    public static AdObject createNative() {
        try {
            Class<?> clazz = Class.forName("com.adapter.GdtReceiver");
            Method method = clazz.getDeclaredMethod("initNative");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    /**
     * Unlike MvLoader.createBanner this takes no AdContent, so the factory's cardMaterial is not
     * passed on for "ctt_ban".
     */
    public static AdObject createBanner() {
        try {
            Class<?> clazz = Class.forName("com.adapter.GdtReceiver");
            Method method = clazz.getDeclaredMethod("initBanner");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

}
