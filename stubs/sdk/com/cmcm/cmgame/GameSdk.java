// Stand-in for the mini-game SDK (com.cmcm.cmgame): only the members the app calls.
package com.cmcm.cmgame;

/** The SDK's registrations: the callbacks it tells, and the floating view shown over its game pages. */
public final class GameSdk {
    private static GameCallback gameCallback;
    private static AdCallback adCallback;
    private static AccountCallback accountCallback;
    private static MoveView moveView;

    private GameSdk() {
    }

    public static void registerGameCallback(GameCallback callback) {
        gameCallback = callback;
    }

    public static void unregisterGameCallback() {
        gameCallback = null;
    }

    public static void registerAdCallback(AdCallback callback) {
        adCallback = callback;
    }

    public static void unregisterAdCallback() {
        adCallback = null;
    }

    public static void unregisterAccountCallback() {
        accountCallback = null;
    }

    public static void setMoveView(MoveView view) {
        moveView = view;
    }

    public static MoveView getMoveView() {
        return moveView;
    }

    /** Forgets the games' page context; the callbacks stay until they are unregistered. */
    public static void release() {
        d.i.a.GameManager.release();
    }

    static void gameClicked(String gameName, String gameId) {
        if (gameCallback != null) {
            gameCallback.gameClickCallback(gameName, gameId);
        }
    }

    public static void gamePlayed(String gameId, int seconds) {
        if (gameCallback != null) {
            gameCallback.gamePlayTimeCallback(gameId, seconds);
        }
    }
}
