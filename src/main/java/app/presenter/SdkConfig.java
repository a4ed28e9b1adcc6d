/*
 * Process-wide holder that stores the application and options, then configures the SDK. It always
 * initialises SdkContext. Only when AdManager.shouldInit agrees does it copy debug and display
 * flags into SdkFlags, build an AppInfo from the option keys and the stored user key, and start
 * AdManager and JLibrary. shutdown forwards to AdManager.
 */
package app.presenter;

import android.app.Application;

import app.analytics.AppInfo;
import app.adplacement.AdManager;
import app.foreground.SdkContext;
import app.foreground.config.SdkFlags;
import app.core.user.UserPrefs;

import com.bun.miitmdid.core.JLibrary;
import com.lanvelia.out.SdkOptions;

public class SdkConfig {
    public static SdkConfig instance;
    public Application application;
    public SdkOptions options;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    /**
     * application and options are stored before the shouldInit check, so getApplication and
     * getOptions return them even when the rest of setup is skipped.
     */
    public void init(final Application application, SdkOptions options) {
        this.options = options;
        this.application = application;
        // Runs before the shouldInit check, so SdkContext holds the application even when the rest
        // of setup is skipped; ActionConstants reads SdkContext.getContext() when it loads.
        SdkContext.init(application);
        if (!AdManager.shouldInit(application)) {
            return;
        }
        SdkFlags.inDebugMode = options.isInDebugMode();
        SdkFlags.alwaysShowLog = options.isalwaysShowLog();
        SdkFlags.moneyReleaseEnv = options.isMoneyReleaseEnv();
        SdkFlags.acVersion = options.getAcVersion();
        SdkFlags.showHeader = options.isShowHeader();
        SdkFlags.defaultHeader = options.isDefaultHeader();
        options.isNeedGuide();
        AppInfo.Builder infoBuilder = new AppInfo.Builder();
        infoBuilder.setAppKey(options.getAppKey());
        infoBuilder.setTtKey(options.getTtKey());
        infoBuilder.setGdtKey(options.getGdtKey());
        infoBuilder.setBearKey(options.getBearKey());
        infoBuilder.setKuaishouKey(options.getKuaishouKey());
        infoBuilder.setChannel(options.getChannel());
        infoBuilder.setUk(UserPrefs.getUk());
        AppInfo appInfo = infoBuilder.build();
        AdManager.init(application, appInfo, this.options.isInDebugMode());

        JLibrary.InitEntry(application);
    }

    public Application getApplication() {
        return application;
    }

    public SdkOptions getOptions() {
        return options;
    }

    public void shutdown() {
        AdManager.shutdown();
    }
}
