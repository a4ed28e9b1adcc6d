// Stand-in for the mini-game SDK (com.cmcm.cmgame): only the members the app calls.
package com.cmcm.cmgame.gamedata.bean;

/** One game of the SDK's list. */
public class GameInfo {
    private final String gameId;
    private final String name;

    public GameInfo(String gameId, String name) {
        this.gameId = gameId;
        this.name = name;
    }

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }
}
