// Stand-in for the mini-game SDK (com.cmcm.cmgame): only the members the app calls.
package com.cmcm.cmgame;

/** A game's events; the app implements it and the stand-in sends none. */
public interface GameEventCallback {
}
