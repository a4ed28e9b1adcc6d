// Stand-in for the mini-game SDK (com.cmcm.cmgame): only the members the app calls.
package com.cmcm.cmgame;

public interface AccountCallback {
    void onGameAccount(String loginInfo);
}
