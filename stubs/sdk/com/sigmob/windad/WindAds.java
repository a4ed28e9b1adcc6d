// Stand-in for the SigMob ad SDK (com.sigmob.windad): only the members the app calls.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
