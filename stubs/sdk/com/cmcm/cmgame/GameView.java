// Stand-in for the mini-game SDK (com.cmcm.cmgame): only the members the app calls.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import d.i.a.GameManager;

/** The game list: one row per game the SDK serves; tapping a row tells the app and opens the game. */
public class GameView extends LinearLayout {

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Fills the list for the activity that shows it. */
    public void a(Activity activity) {
        GameManager.attach(activity);
        removeAllViews();
        for (final GameInfo game : GameManager.getGames()) {
            TextView row = new TextView(getContext());
            row.setText(game.getName());
            row.setTextSize(18);
            row.setPadding(48, 36, 48, 36);
            row.setOnClickListener(v -> {
                GameSdk.gameClicked(game.getName(), game.getGameId());
                GameManager.openGame(game.getGameId());
            });
            addView(row);
        }
    }
}
