package com.sdk.download.report;

import com.lanvelia.data.DownloadAppInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports each change of a download ad's app to the screens that show it (posted on the event bus).
 */
public final class DownloadReporter {
    private DownloadReporter() { }

    public static void report(DownloadAppInfo appInfo) {
        if (appInfo != null) {
            EventBus.getDefault().post(appInfo);
        }
    }
}
