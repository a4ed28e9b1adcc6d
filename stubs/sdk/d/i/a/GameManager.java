// Stand-in for the mini-game SDK (com.cmcm.cmgame; d.i.a is its obfuscated core): only the members the app calls.
package d.i.a;

import android.app.Activity;
import android.content.Intent;

import com.cmcm.cmgame.activity.GamePageActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The games the stand-in serves, and opening one in its game page. */
public final class GameManager {
    private static final List<GameInfo> GAMES = Collections.unmodifiableList(Arrays.asList(
            new GameInfo("2048", "2048"),
            new GameInfo("snake", "贪吃蛇"),
            new GameInfo("minesweeper", "扫雷"),
            new GameInfo("sudoku", "数独")));

    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private GameManager() {
    }

    /** The activity that shows the game list opens the games. */
    public static void attach(Activity host) {
        activity = new WeakReference<>(host);
    }

    public static void release() {
        activity.clear();
    }

    public static Activity host() {
        return activity.get();
    }

    public static List<GameInfo> getGames() {
        return GAMES;
    }

    public static GameInfo getGameById(String gameId) {
        for (GameInfo game : GAMES) {
            if (game.getGameId().equals(gameId)) {
                return game;
            }
        }
        return null;
    }

    /** Opens a known game from the list's activity; an unknown id or a released list opens nothing. */
    public static void openGame(String gameId) {
        Activity host = activity.get();
        if (host == null || getGameById(gameId) == null) {
            return;
        }
        host.startActivity(new Intent(host, GamePageActivity.class).putExtra(GamePageActivity.EXTRA_GAME_ID, gameId));
    }
}
