package com.stepswin.earn.backend;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.module.scratchlibrary.NewScratchFragment;
import com.module.scratchlibrary.NinePalaceView;
import com.module.scratchlibrary.R;
import com.stepswin.earn.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.router.RouteManager;

/** The scratch tab, started through its route against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScratchTabTest {
    private static final String GAME = "GameLuckyScratch";

    private View openTab() {
        Backend.routeFromThisApp();
        NewScratchFragment tab = (NewScratchFragment) RouteManager.navigate("/scratchLibrary/scratchLibrary/ScratchFragment");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.requireView();
        Backend.waitUntil(() -> root.findViewById(R.id.loading_view).getVisibility() == View.GONE
                && root.findViewById(R.id.scratch_wait_or_countdown_layout).getVisibility() == View.VISIBLE);
        return root;
    }

    private static void scratchAll(NinePalaceView card) {
        card.layout(0, 0, 300, 300);
        for (int i = 0; i < 9; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, i % 3 * 100 + 50, i / 3 * 100 + 50, 0);
            card.dispatchTouchEvent(down);
            down.recycle();
        }
    }

    @Test
    public void aScratchedCardClaimsItsAwardOnce() {
        BackendStandIn.User user = BackendStandIn.sharedUser(Backend.user());
        View root = openTab();
        long gold = user.gold;
        int done = user.done(GAME);

        root.findViewById(R.id.scratch_generate_btn).performClick();
        NinePalaceView card = root.findViewById(R.id.scratch_nine_palace_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        scratchAll(card);
        Backend.waitUntil(() -> user.gold == gold + 80);
        scratchAll(card);
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(done + 1, user.done(GAME));
        assertEquals(gold + 80, user.gold);
    }

    @Test
    public void theLastCardOfTheDayLocksTheTab() {
        BackendStandIn.User user = BackendStandIn.sharedUser(Backend.user());
        user.doneToday.put(GAME, BackendStandIn.GAMES.get(GAME)[0] - 1);
        View root = openTab();

        root.findViewById(R.id.scratch_generate_btn).performClick();
        scratchAll(root.findViewById(R.id.scratch_nine_palace_view));
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Backend.waitUntil(() -> root.findViewById(R.id.scratch_countdown_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.scratch_generate_btn).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cool_down_container).getVisibility());
    }

    @Test
    public void theRulesPanelOpensAndCloses() {
        View root = openTab();
        View rules = root.findViewById(R.id.rule_layout);
        root.findViewById(R.id.rule_enter).performClick();
        assertEquals(View.VISIBLE, rules.getVisibility());
        root.findViewById(R.id.rule_close).performClick();
        assertEquals(View.GONE, rules.getVisibility());
    }
}
