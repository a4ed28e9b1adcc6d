/*
 * Forwards ad SDK setup and ad creation to static methods of com.adapter.TTReceiver, which is
 * found by name at run time, so this code compiles without that class. Each method resolves the
 * class and a named method afresh, makes the method accessible, invokes it with a null receiver
 * and casts the result to AdObject. Any failure is logged and swallowed, so callers get null, or
 * for init nothing, instead of an exception.
 */
package adapter.reflect;

import android.content.Context;

import app.util.LogUtils;
import app.ads.AdContent;
import app.ads.AdObject;

import java.lang.reflect.Method;

public class TtAdBridge {

    /**
     * The parameter types given to getDeclaredMethod must match TTReceiver.init exactly, with
     * boolean as the primitive type, or the lookup throws NoSuchMethodException and the only
     * result is a log entry.
     */
    public static void init(Context context, String appId, boolean debug) {
        try {
            Method declaredMethod = Class.forName("com.adapter.TTReceiver").getDeclaredMethod("init", Context.class, String.class, boolean.class);
            // Lets the call go through even if the target is not public; the null receiver in
            // invoke works only for a static target.
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null, context, appId, debug);
        } catch (Exception e) {
            // Catches a missing class, a missing method and InvocationTargetException wrapping
            // anything the target throws, and only logs each of them.
            LogUtils.logError(e);
        }
    }

    public static AdObject createBannerAd(AdContent adContent) {

        try {
            Method declaredMethod = Class.forName("com.adapter.TTReceiver").getDeclaredMethod("initBannerExpress",
                    AdContent.class);
            declaredMethod.setAccessible(true);
            // A result that is not an AdObject throws ClassCastException here, which the catch
            // below turns into a null return.
            return (AdObject) declaredMethod.invoke(null, adContent);
        } catch (Exception e) {
            LogUtils.logError(e);
            // Null is the only failure signal, so callers must check for it before using the ad.
            return null;
        }
    }

    /**
     * The remaining creators follow the same pattern and differ only in the TTReceiver method they
     * name; initNativeExpress alone also receives the ad content.
     */
    public static AdObject createInterstitialAd() {

        try {
            Method declaredMethod = Class.forName("com.adapter.TTReceiver").getDeclaredMethod("initInterstitial");
            declaredMethod.setAccessible(true);
            return (AdObject) declaredMethod.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    public static AdObject createInterstitialExpressAd() {

        try {
            Method declaredMethod = Class.forName("com.adapter.TTReceiver").getDeclaredMethod("initInterstitialExpressAd");
            declaredMethod.setAccessible(true);
            return (AdObject) declaredMethod.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    public static AdObject createNativeExpressAd(AdContent adContent) {

        try {
            Method declaredMethod = Class.forName("com.adapter.TTReceiver").getDeclaredMethod("initNativeExpress",
                    AdContent.class);
            declaredMethod.setAccessible(true);
            return (AdObject) declaredMethod.invoke(null, adContent);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    public static AdObject createRewardedVideoAd() {

        try {
            Method declaredMethod = Class.forName("com.adapter.TTReceiver").getDeclaredMethod("initRewardedVideo");
            declaredMethod.setAccessible(true);
            return (AdObject) declaredMethod.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    public static AdObject createSplashAd() {

        try {
            Method declaredMethod = Class.forName("com.adapter.TTReceiver").getDeclaredMethod("initSplash");
            declaredMethod.setAccessible(true);
            return (AdObject) declaredMethod.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    public static AdObject createVideoAd() {

        try {
            Method declaredMethod = Class.forName("com.adapter.TTReceiver").getDeclaredMethod("initVideo");
            declaredMethod.setAccessible(true);
            return (AdObject) declaredMethod.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    public static AdObject createNativeAd() {

        try {
            Method declaredMethod = Class.forName("com.adapter.TTReceiver").getDeclaredMethod("initNative");
            declaredMethod.setAccessible(true);
            return (AdObject) declaredMethod.invoke(null);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }
}
