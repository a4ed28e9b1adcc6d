package com.lanvelia.data;

import com.base.custom.ApkConfig;

/**
 * The state of the app that a download ad offers, as the ad card reports it (posted on the event
 * bus). currentStatus: 1 downloading, 2 downloaded but not installed, 3 installed but not
 * activated; targetStatus: the status that earns the reward; type: which reward step it is
 * (a type 1 comes from an awakened app, isAppPull).
 */
public class DownloadAppInfo {
    private int currentStatus;
    private int targetStatus;
    private int serviceStatus;
    private int progress;
    private int type;
    private String iconUrl;
    private String packageName;
    private boolean appPull;
    private Object ad;
    private String adId;

    public DownloadAppInfo() { }

    /** The app that a download ad's config offers, at the step its download has reached. */
    public DownloadAppInfo(ApkConfig apkConfig) {
        currentStatus = apkConfig.currentStatus;
        targetStatus = apkConfig.targetStatus;
        serviceStatus = apkConfig.serviceStatus;
        packageName = apkConfig.packageName;
        iconUrl = apkConfig.iconUrl;
    }

    public int getCurrentStatus() { return currentStatus; }

    public void setCurrentStatus(int currentStatus) { this.currentStatus = currentStatus; }

    public int getTargetStatus() { return targetStatus; }

    public void setTargetStatus(int targetStatus) { this.targetStatus = targetStatus; }

    public int getServiceStatus() { return serviceStatus; }

    public void setServiceStatus(int serviceStatus) { this.serviceStatus = serviceStatus; }

    public int getProgress() { return progress; }

    public void setProgress(int progress) { this.progress = progress; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getIconUrl() { return iconUrl; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public String getPackageName() { return packageName; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public boolean isAppPull() { return appPull; }

    public void setAppPull(boolean appPull) { this.appPull = appPull; }

    public Object getAd() { return ad; }

    public void setAd(Object ad) { this.ad = ad; }

    public String getAdId() { return adId; }

    public void setAdId(String adId) { this.adId = adId; }
}
