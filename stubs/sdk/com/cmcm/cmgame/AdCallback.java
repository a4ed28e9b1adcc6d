// Stand-in for the mini-game SDK (com.cmcm.cmgame): only the members the app calls.
package com.cmcm.cmgame;

/** A game's ad actions; the stand-in's games show no ads, so none is sent. */
public interface AdCallback {
    void onGameAdAction(String gameId, int adType, int adAction);
}
