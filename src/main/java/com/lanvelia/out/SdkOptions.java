package com.lanvelia.out;

/** What the app tells SdkConfig.init: its keys, channel and version, and the SDK switches. */
public class SdkOptions {
    private String appKey = "";
    private String channel = "";
    private int appVer;
    private int acVersion;
    private String ttKey = "";
    private String gdtKey = "";
    private String bearKey = "";
    private String kuaishouKey = "";
    private boolean inDebugMode;
    private boolean alwaysShowLog;
    private boolean moneyReleaseEnv = true;
    private boolean showHeader;
    private boolean defaultHeader;
    private boolean needGuide;

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public int getAppVer() { return appVer; }
    public void setAppVer(int appVer) { this.appVer = appVer; }
    public int getAcVersion() { return acVersion; }
    public void setAcVersion(int acVersion) { this.acVersion = acVersion; }
    public String getTtKey() { return ttKey; }
    public void setTtKey(String ttKey) { this.ttKey = ttKey; }
    public String getGdtKey() { return gdtKey; }
    public void setGdtKey(String gdtKey) { this.gdtKey = gdtKey; }
    public String getBearKey() { return bearKey; }
    public void setBearKey(String bearKey) { this.bearKey = bearKey; }
    public String getKuaishouKey() { return kuaishouKey; }
    public void setKuaishouKey(String kuaishouKey) { this.kuaishouKey = kuaishouKey; }
    public boolean isInDebugMode() { return inDebugMode; }
    public void setInDebugMode(boolean inDebugMode) { this.inDebugMode = inDebugMode; }
    public boolean isalwaysShowLog() { return alwaysShowLog; }
    public void setAlwaysShowLog(boolean alwaysShowLog) { this.alwaysShowLog = alwaysShowLog; }
    public boolean isMoneyReleaseEnv() { return moneyReleaseEnv; }
    public void setMoneyReleaseEnv(boolean moneyReleaseEnv) { this.moneyReleaseEnv = moneyReleaseEnv; }
    public boolean isShowHeader() { return showHeader; }
    public void setShowHeader(boolean showHeader) { this.showHeader = showHeader; }
    public boolean isDefaultHeader() { return defaultHeader; }
    public void setDefaultHeader(boolean defaultHeader) { this.defaultHeader = defaultHeader; }
    public boolean isNeedGuide() { return needGuide; }
    public void setNeedGuide(boolean needGuide) { this.needGuide = needGuide; }
}
