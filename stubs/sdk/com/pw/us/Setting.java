// Stand-in for the WinLib ad SDK (com.pw): only the members the app calls. A load fills with a
// plain view showing the ad's kind and slot, or reports "no fill" for a slot a test marked so.
package com.pw.us;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class Setting {
    public final Activity activity;
    public final int type;
    public final String slotId;
    public final Object listener;
    public View[] clickViews;
    public ViewGroup viewGroup;

    /** type: 1 native, 2 interstitial, 3 reward video, 5 splash. */
    public Setting(Activity activity, int type, String slotId, Object listener) {
        this.activity = activity;
        this.type = type;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setClickViewList(View[] views) {
        clickViews = views;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
