package app.analytics;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

/**
 * 分析平台 - 外部工具类
 */
public abstract class Analytics {
    /**
     * 单例获取
     */
    public static Analytics getInstance() {
        // Always delegates to DefaultAnalytics, so every caller shares its single lazily created
        // instance.
        return DefaultAnalytics.getInstance();
    }


    /**
     * 调用广告
     *
     * @param activity 上下文
     * @param listener 监听
     */

    public abstract void showAd(Activity activity, ListenerAdapter listener, String jsonConfig, SdkOptions2 options);


    /**
     * 跟踪屏幕
     */
    public abstract void trackScreen(Activity activity, String screenName);

    /**
     * 跟踪时间
     */
    public abstract void trackTiming(Activity activity, String category, long value);

    /**
     * 初始化
     */
    public abstract void initialize(Application app);


    /**
     * 初始化配置
     */
    public abstract void initializeWithConfig(Application app, AppInfo options, boolean debug);


    /**
     * 获取Oaid的监听
     */
    public abstract void setCallback(Callback token);

    /**
     * 设置用户oaid
     **/
    public abstract void setUserId(String userId);


    /**
     * 跟踪事件
     *
     * @param category 类别
     * @param action   动作
     * @param label    标签
     * @param value    附加参数
     */
    public abstract void trackEvent(String category, String action, String label, Map<String, String> value);

    /**
     * Tells the ad SDKs whether the user agreed to the privacy terms; DefaultAnalytics passes the
     * flag on to AdSdk unchanged.
     */
    public abstract void setPrivacyAgreed(boolean agreed);

    /**
     * 设置用户属性
     */
    public abstract void setUserProperty(String userProperty);


    /**
     * 设置回调
     */
    public interface Callback {
        /**
         * Receives whatever token the OAID lookup returns; DefaultAnalytics skips the call when no
         * callback was given.
         */
        void onResult(String token);
    }
}
