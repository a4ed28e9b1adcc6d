/*
 * Holds one shared instance that starts the WindAds SDK with the given app id and key at most once
 * per successful run, and records whether debug mode was requested.
 */
package com.sigmob.manager;

import android.content.Context;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class InitManager {

    public volatile static InitManager singleton;

    public boolean isInitFinished;
    public boolean isDebugMode;

    public static InitManager getInstance() {
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists, and the second check inside the lock stops two threads from both creating one.
        if (singleton == null) {
            synchronized (InitManager.class) {
                if (singleton == null) {
                    singleton = new InitManager();
                }
            }
        }
        return singleton;
    }


    public void init(Context context,String appKey,String appId, boolean debugModel) {
        // Later calls return here, so their debug flag and keys are ignored.
        if (isInitFinished) {
            return;
        }
        this.isDebugMode = debugModel;
        WindAds.sharedAds().startWithOptions(context, new WindAdOptions(appId,appKey));
        // Set only after startWithOptions returns, so if that call throws, the flag stays false
        // and a later init tries again.
        isInitFinished = true;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public boolean isInitFinished() {
        return isInitFinished;
    }
}
