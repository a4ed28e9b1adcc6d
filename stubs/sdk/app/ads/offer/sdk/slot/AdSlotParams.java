// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer.sdk.slot;

/** One offer slot: where it came from, its task, its app and how far the user got. */
public class AdSlotParams {
    public int sourceType;
    public String sourceId;
    public String slotId;
    public String requestId;
    public int taskType;
    public String taskId;
    public int coinCount;
    public double price;
    public String packageName;
    public String adId;
    public String adTitle;
    public String adDesc;
    public String downloadUrl;
    public String channel;
    public String orderId;
    public String extra;
    public String apkPath;
    /** 0 not installed, 2 installed. */
    public int installState;
    /** 1 once the installed app was found active. */
    public int activeState;
}
