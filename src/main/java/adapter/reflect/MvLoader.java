/*
 * Initialises and creates interstitial, video, native, rewarded video and banner ad objects
 * through static methods of a class loaded by name at runtime. Every method looks the class and
 * method up again, makes the method accessible, invokes it with a null receiver and casts the
 * result to AdObject. Any exception along the way is logged, and the creators return null.
 */
package adapter.reflect;

import android.content.Context;

import app.util.LogUtils;

import app.ads.AdContent;
import app.ads.AdObject;

import java.lang.reflect.Method;

/**
 * 反射加载Mv参数及广告
 */
public class MvLoader {

    /**
     * Consent goes in as the last argument of init, not through a separate setter. A failed call
     * is only logged.
     */
    public static void init(Context context, String sdkKey, String mediaKey, boolean agreePrivacyStrategy) {
        try {
            Class<?> clazz = Class.forName("com.adapter.MvReceiver");
            Method method = clazz.getDeclaredMethod("init", Context.class, String.class, String.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, context, sdkKey, mediaKey, agreePrivacyStrategy);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    public static AdObject createInterstitial() {
        try {
            Class<?> clazz = Class.forName("com.adapter.MvReceiver");
            Method method = clazz.getDeclaredMethod("initInterstitial");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    /**
     * Looks up initVideo, which is distinct from initRewardedVideo, and is used for "mv_video".
     */
    public static AdObject createVideo() {
        try {
            Class<?> clazz = Class.forName("com.adapter.MvReceiver");
            Method method = clazz.getDeclaredMethod("initVideo");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    public static AdObject createNative() {
        try {
            Class<?> clazz = Class.forName("com.adapter.MvReceiver");
            Method method = clazz.getDeclaredMethod("initNative");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    public static AdObject createRewardedVideo() {
        try {
            Class<?> clazz = Class.forName("com.adapter.MvReceiver");
            Method method = clazz.getDeclaredMethod("initRewardedVideo");
            method.setAccessible(true);
            return (AdObject) method.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }

    /**
     * cardMaterial is passed through as is. invoke accepts null for an object parameter, so a null
     * AdContent reaches the target unchanged.
     */
    public static AdObject createBanner(AdContent cardMaterial) {
        try {
            Class<?> clazz = Class.forName("com.adapter.MvReceiver");
            Method method = clazz.getDeclaredMethod("initBanner", AdContent.class);
            method.setAccessible(true);
            return (AdObject) method.invoke(null, cardMaterial);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }
}
