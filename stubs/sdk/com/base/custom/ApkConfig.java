// Stand-in for the SSZ SDK's download-app config (outside code): not the real SDK. It holds the
// offered app and the step its download has reached; it has no server behind it.
package com.base.custom;

public class ApkConfig {
    public int currentStatus;
    public int targetStatus;
    public int serviceStatus;
    public String packageName;
    public String iconUrl;
    /** Misclicks reported through fail(). */
    public int failures;

    public ApkConfig(String packageName, int currentStatus, int targetStatus) {
        this.packageName = packageName;
        this.currentStatus = currentStatus;
        this.targetStatus = targetStatus;
    }

    /** Reports a misclick on the download card. */
    public void fail() { failures++; }
}
