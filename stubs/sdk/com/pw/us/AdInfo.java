// Stand-in for the WinLib ad SDK (com.pw): only the members the app calls. A load fills with a
// plain view showing the ad's kind and slot, or reports "no fill" for a slot a test marked so.
package com.pw.us;

public class AdInfo {
    private final String slotId;

    public AdInfo(String slotId) {
        this.slotId = slotId;
    }

    public String getIconUrl() { return ""; }
    public String getImageUrl() { return ""; }
    public String getTitle() { return "AD native " + slotId; }
    public String getDesc() { return "stand-in native ad"; }
    public String getBtnText() { return "GO"; }
}
