package com.lanvelia.data;

/** The ad placement ids of one reward dialog. */
public class AdInfo {
    public String dialog_id;
    public String double_id;
    public String rvideo_id;
    public String ins_id;
    public String native_id;
    public String dialog_ad_id;
    public String dialog_native_id;
    public int ad_type;
    public int ad_interval;
    /** Comma-separated animation styles, "1" to "3". */
    public String dialog_style;

    /** A style names one of the three dialog animations. */
    public boolean isValidDialogStyle(String style) {
        return "1".equals(style) || "2".equals(style) || "3".equals(style);
    }
}
