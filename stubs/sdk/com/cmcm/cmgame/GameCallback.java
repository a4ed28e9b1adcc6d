// Stand-in for the mini-game SDK (com.cmcm.cmgame): only the members the app calls.
package com.cmcm.cmgame;

/** Told when a game of the list is tapped, and how long it was played when its page closes. */
public interface GameCallback {
    void gameClickCallback(String gameName, String gameID);

    void gamePlayTimeCallback(String gameId, int playTime);
}
