package com.stepswin.earn.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.activity.GamePageActivity;
import com.elrivel.main.GameActivity;
import com.stepswin.earn.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.foreground.config.SdkFlags;
import d.i.a.GameManager;

/** The older pages with no main-program twin, each started as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class OlderPagesTest {

    @Test
    public void theGameCentreListsTheSdksGamesAndOpensOneInTheSdk() {
        SdkFlags.inDebugMode = true;
        GameActivity centre = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameView list = centre.findViewById(R.id.gameView);
        assertEquals(GameManager.getGames().size(), list.getChildCount());
        assertEquals(GameManager.getGames().get(1).getName(), ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(GamePageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(logged("key=game_page_gameclick"));

        ActivityController<GamePageActivity> game = Robolectric.buildActivity(GamePageActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        game.pause().stop().destroy();
        assertTrue(logged("key=gamein_gameout_time, JSONObject=[key=gamein_gameout_time, value=95]"));
        SdkFlags.inDebugMode = false;
    }

    /** StatUtil prints each stat in debug mode. */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatUtil")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
