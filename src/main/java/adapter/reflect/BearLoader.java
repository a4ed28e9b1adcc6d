/*
 * Forwards setup, consent and ad-creation calls to static methods of a class loaded by name at
 * runtime, so this code runs whether or not that class is present. Every method repeats the same
 * steps: Class.forName, getDeclaredMethod with the exact parameter types, setAccessible so
 * non-public targets can be called, then invoke with a null receiver because the targets are
 * static. Any failure is logged and becomes a null return or a silent no-op. Failures include a
 * missing class or method, an exception thrown inside the target, and a result that is not an
 * AdObject. Nothing is cached, so each call repeats the lookup.
 */
package adapter.reflect;

import android.content.Context;

import app.util.LogUtils;

import app.ads.AdObject;
import app.ads.Storage;

import java.lang.reflect.Method;

/**
 * 反射加载Bear参数及广告
 */
public class BearLoader {

    /**
     * 初始化Bear
     *
     * @param context                     上下文
     * @param appId                       应用ID
     * @param uid                         用户ID
     * @param agreePrivacyStrategyResult  是否同意隐私政策
     */
    public static void init(Context context, String appId, String uid, boolean agreePrivacyStrategyResult) {
        try {
            Class<?> clazz = Class.forName("com.adapter.BearReceiver");
            // The target declares five parameters ending in two booleans, and the fifth is always
            // passed as false from here.
            Method method = clazz.getDeclaredMethod("init", Context.class, String.class, String.class, boolean.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, context, appId, uid, agreePrivacyStrategyResult, false);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        // A false argument does nothing. Only true is forwarded, and the target itself takes no
        // argument.
        if (agree) {
            try {
                Class<?> clazz = Class.forName("com.adapter.BearReceiver");
                Method method = clazz.getDeclaredMethod("setAgreePrivacyStrategy");
                method.setAccessible(true);
                method.invoke(null);
            } catch (Exception e) {
                LogUtils.logError(e);
            }
        }
    }

    public static AdObject createWall(Storage storage) {
        try {
            Class<?> clazz = Class.forName("com.adapter.BearReceiver");
            // getDeclaredMethod needs the exact type, so the target must declare a Storage
            // parameter, not a subtype or supertype.
            Method method = clazz.getDeclaredMethod("initWall", Storage.class);
            method.setAccessible(true);
            return (AdObject) method.invoke(null, storage);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    /**
     * The no-argument creators differ only in the method name looked up, and each returns the
     * target's AdObject or null.
     */
    public static AdObject createInterstitial() {
        try {
            Class<?> clazz = Class.forName("com.adapter.BearReceiver");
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
            Class<?> clazz = Class.forName("com.adapter.BearReceiver");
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
            Class<?> clazz = Class.forName("com.adapter.BearReceiver");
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
            Class<?> clazz = Class.forName("com.adapter.BearReceiver");
            Method method = clazz.getDeclaredMethod("initNative");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

}
