/*
 * Initializes the Pangle ad SDK (TTAdSdk) and hands out its ad manager afterwards. buildConfig
 * assembles the configuration, initOnce applies it and sets the static initialized flag, and
 * initSdk simply reaches initOnce. getAdManager throws until that flag is set, so one of the init
 * methods must run first.
 */
package app.ui.widget;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;

public class AdSdkHelper {
    public static boolean initialized = false;

    /**
     * 构建穿山甲 SDK 配置，禁止读取设备隐私信息
     */
    public static TTAdConfig buildConfig(Context context, String appName, boolean debug) {
        // The appName argument is passed as the SDK app id, the displayed app name is a fixed
        // string, and multi-process support is turned off.
        return new TTAdConfig.Builder()
                .appId(appName)
                .useTextureView(false)
                .appName("聚合")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(debug)
                .directDownloadNetworkType(4, 3, 5)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .customController(new TTCustomController() {

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public TTLocation getTTLocation() {
                        return null;
                    }

                    @Override
                    public boolean alist() {
                        return super.alist();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }
                })
                .build();
    }

    /**
     * 穿山甲初始化
     */
    public static void initOnce(Context context, String appName, boolean debug) {
        // The flag is set only after TTAdSdk.init returns, so if init throws, a later call tries
        // again.
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context, appName, debug));
            initialized = true;
        }
    }

    public static void initSdk(Context context, String appName, boolean debug) {
        initOnce(context, appName, debug);
    }

    /**
     * 获取 TTAdManager，未初始化时抛出异常
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
