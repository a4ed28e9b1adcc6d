package com.module.idiomlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.router.RouteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/** The idiom tab as its route creates it, against the backend stand-in (60 coins a right answer). */
@RunWith(RobolectricTestRunner.class)
public class IdiomTabTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aRightAnswerPaysTheAwardAndShowsItInTheGoldDialog() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tab = (Fragment) RouteManager.navigate("/idiomModule/idiomModule/idiomFragment");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView answer = tab.requireView().findViewById(R.id.idiom_answer_1);
        await(() -> answer.getText().length() > 0);
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.idiom_content_layout).getVisibility());

        answer.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得60金币", ((TextView) dialog.findViewById(R.id.reward_amount)).getText().toString());
        assertTrue(((TextView) tab.requireView().findViewById(R.id.coin_view_tv)).getText().toString().endsWith("金币"));
    }
}
