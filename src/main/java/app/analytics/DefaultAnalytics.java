package app.analytics;

import ads.sdk.AdSdk;
import ads.mediation.bridge.MediationReporter;
import app.ads.AdManager;
import app.ads.splash.SplashAdLauncher;
import app.ads.splash.SplashAdManager;
import sdk.debug.DebugKeyLogger;
import sdk.lifecycle.SessionTracker;
import sdk.mediation.MediationManager;
import app.oaid.OaidManager;
import app.core.CoreSdk;
import app.util.AppUtils;
import app.util.TrackingIdHelper;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.util.Map;

/**
 * 分析平台 - 具体实现的类
 *  单例+内部实现
 */
public class DefaultAnalytics extends Analytics {
    /**
     * 是否是Debug
     */
    public boolean debugMode;

    /**
     * 是否数据上报
     */
    public boolean reportingEnabled;



    /**
     * 是否初始化
     */
    public boolean initialized;


    /**
     * 单例
     */
    public static volatile DefaultAnalytics instance;

    /**
     * 单例双检锁+静态
     *
     * @return 返回唯一实例
     */
    public static DefaultAnalytics getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads. The second check stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (DefaultAnalytics.class) {
                if (instance == null) {
                    instance = new DefaultAnalytics();
                }
            }
        }
        return instance;
    }

    @Override
    public void showAd(Activity activity, ListenerAdapter listener, String jsonConfig, SdkOptions2 options) {
         // The listener is wrapped so every callback is posted to this activity's UI thread before
         // it reaches the caller.
         SplashAdManager.getInstance().loadSplash(activity,new UiListener(this,activity,listener),jsonConfig,options);
    }


    /**
     * 跟踪屏幕
     */
    @Override
    public void trackScreen(Activity activity, String screenName) {
        // Forwards to the splash ad launcher, with screenName passed as its second argument.
        SplashAdLauncher.getInstance().loadSplashAd(activity,screenName);
    }

    @Override
    public void trackTiming(Activity activity, String category, long value) {
        // Delayed variant; category and value are passed through unchanged.
        SplashAdLauncher.getInstance().loadSplashAdDelayed(activity,category,value);
    }

    @Override
    public void initialize(Application app) {
        SessionTracker.getInstance().unregister(app);
        MediationReporter.getInstance().initSdk(app);
    }

    /**
     * 检查 MAIN 线程
     */
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 初始化配置
     */
    @Override
    public void initializeWithConfig(Application app, AppInfo options, boolean debug) {
        // Checked before the initialized flag, so a call from any other thread always throws, even
        // after initialization.
        if (!isMainThread()) {
            throw new IllegalThreadStateException("Must be initialized on the main thread");
        }
        // Repeat calls and calls from non-main processes return without changing any state,
        // debugMode included.
        if (initialized || !AppUtils.isMainProcess(app)) {
            return;
        }

        debugMode = debug;


        // Fetched once and shared by the three init calls below, so all of them report the same
        // id.
        String btid = TrackingIdHelper.getOrCreateBtid(app);

        CoreSdk.getInstance().init(app, debug, debug);

        DebugKeyLogger.getInstance().printKeys(options,debug);

        OaidManager.getInstance().init(app);

        SessionTracker.getInstance().register(app);

        // options must be non-null, because its fields are read from here on.
        MediationReporter.getInstance().init(app,options.appId, btid, options.serverUrl, options.channel,debug);


        // reportingEnabled is read as it stands now: false unless it was assigned before this
        // call.
        MediationManager.getInstance().init(app,options.appId, btid, options.channel, reportingEnabled,debug);

        // Each key goes to the parameter its network reads (the fields as DebugKeyLogger names
        // them): GDT's to the splash id, Mintegral's app id and key to the banner and interstitial
        // ids, WinLib's to the video id (btid its user id), SigMob's key and app id to the native
        // and reward ids, Kuaishou's to the feed id, Pangle's to the app id.
        AdManager.getInstance().init(app, options.appId, options.appSecret, options.language, options.region, options.deviceModel,
                options.carrier, options.timezone, options.osVersion, btid, options.channel, options.appVersion, debug);

        // Set only after every step has returned. If one throws, the flag stays false and a later
        // call runs the whole sequence again.
        initialized = true;

    }


    /**
     * 获取OAID的回调
     *
     * @param callback 回调
     */
    @Override
    public void setCallback(Callback callback) {
        // The fetch runs even with a null callback; its result is then dropped.
        OaidManager.getInstance().fetchOaid(new OaidManager.OaidResultCallback() {
            @Override
            public void onOaidResult(String token) {
                if (callback != null) {
                    callback.onResult(token);
                }
            }
        });
    }

    /**
     * 设置用户oaid
     */
    @Override
    public void setUserId(String OAID) {
         MediationReporter.getInstance().setOaid(OAID);
    }

    /**
     * 跟踪事件
     *
     * @param eventCategory 事件分类
     * @param eventAction   事件操作
     * @param eventLabel    事件标签
     * @param loadSplashAd  附加参数
     */
    @Override
    public void trackEvent(String eventCategory, String eventAction, String eventLabel, Map<String, String> loadSplashAd) {
        // action goes in second place and label in fourth, and the third argument is always null.
        MediationReporter.getInstance().reportEventWithMap(eventCategory, eventAction, null, eventLabel,loadSplashAd);
    }

    @Override
    public void setPrivacyAgreed(boolean agreed) {
        AdSdk.getInstance().setPrivacyAgreed(agreed);
    }


    @Override
    public void setUserProperty(String userProperty) {
    MediationReporter.getInstance().reportEventById(userProperty);
    }

    /**
     * 获取调试模式
     * @return  调试模式
     */
    public boolean getDebugMode(){
        return debugMode;
    }
}
