/*
 * Callbacks for an app wall's load, show, click, error and reward events; EVENT_INSTALL (1) and
 * EVENT_ACTIVE (2) are the event codes for onReward.
 */
package com.sa.us;

import com.pw.us.Setting;

public interface IAppWallListener {

    int EVENT_INSTALL = 1;

    int EVENT_ACTIVE = 2;

    void onClicked();

    void onShowed();

    void onLoaded(final Setting s);

    void onError(final String msg);

    void onReward(int event, int coins);
}
