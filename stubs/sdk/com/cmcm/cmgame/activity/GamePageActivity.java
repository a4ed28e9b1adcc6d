// Stand-in for the mini-game SDK (com.cmcm.cmgame): the page a game opens in. No game is played:
// the page shows the game's name in a WebView that carries the SDK's JS bridge (BaseGameJs), and
// tells the app how long it was open when it closes.
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cmcm.cmgame.GameSdk;
import com.cmcm.cmgame.MoveView;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import d.i.a.GameManager;

public class GamePageActivity extends Activity {
    public static final String EXTRA_GAME_ID = "game_id";

    private GameInfo game;
    private long openedAt;
    private MoveView moveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        game = GameManager.getGameById(getIntent().getStringExtra(EXTRA_GAME_ID));
        if (game == null) {
            finish();
            return;
        }
        setTitle(game.getName());
        FrameLayout root = new FrameLayout(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new BaseGameJs(), "cmgame");
        webView.loadDataWithBaseURL(null, "<html><body><h2>" + game.getName() + "</h2></body></html>", "text/html", "utf-8", null);
        root.addView(webView);
        moveView = GameSdk.getMoveView();
        if (moveView != null && moveView.getParent() == null) {
            root.addView(moveView);
        }
        setContentView(root);
        openedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (game == null) {
            return;
        }
        if (moveView != null && moveView.getParent() instanceof FrameLayout) {
            ((FrameLayout) moveView.getParent()).removeView(moveView);
        }
        GameSdk.gamePlayed(game.getGameId(), (int) ((SystemClock.elapsedRealtime() - openedAt) / 1000));
    }
}
