/*
 * Initialises and creates rewarded video and plain video ad objects through static methods of a
 * class loaded by name at runtime. Each method repeats the reflective lookup, makes the method
 * accessible and invokes it with a null receiver. Failures are logged, and the creators return
 * null.
 */
package adapter.reflect;

import android.content.Context;

import app.util.LogUtils;

import app.ads.AdObject;

import java.lang.reflect.Method;

/**
 * 反射加载SigMob参数及广告
 */
public class SigMobLoader {

    /**
     * The four arguments go through in order, and each declared type must match the target's
     * parameters exactly.
     */
    public static void init(Context context, String AppId, String AppKey, boolean agreePrivacyStrategy) {
        try {
            Class<?> clazz = Class.forName("com.adapter.SigMobReceiver");
            Method method = clazz.getDeclaredMethod("init", Context.class, String.class, String.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, context, AppId, AppKey, agreePrivacyStrategy);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    public static AdObject createRewardedVideo() {
        try {
            Class<?> clazz = Class.forName("com.adapter.SigMobReceiver");
            Method method = clazz.getDeclaredMethod("initRewardedVideo");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    /**
     * Used by the factory for "sigmob_video", separately from the rewarded variant.
     */
    public static AdObject createVideo() {
        try {
            Class<?> clazz = Class.forName("com.adapter.SigMobReceiver");
            Method method = clazz.getDeclaredMethod("initVideo");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }
}
