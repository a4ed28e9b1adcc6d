package com.lanvelia.data;

/** Ad placement keys of a reward dialog: before is the one shown before the dialog. */
public class GoldStatusData {
    public String before;
}
