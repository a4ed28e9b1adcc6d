package com.module.turntablelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.module.gamevaluelibrary.data.AwardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The wheel of the turntable tab: a spin runs until its result comes, then stops on that part. */
@RunWith(RobolectricTestRunner.class)
public class TurntableSpinTest {

    @Test
    public void aSpinStopsWithTheAwardedPartAtTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TurntableRelativeLayout wheel = new TurntableRelativeLayout(activity);
        activity.setContentView(wheel);
        List<AwardData> parts = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            AwardData part = new AwardData();
            part.setId("part" + i);
            part.setAmount(10f * (i + 1));
            parts.add(part);
        }
        wheel.setParts(parts);
        int[] clicks = new int[1];
        boolean[] finished = new boolean[1];
        wheel.setOnTurntableStatusListener(new TurntableRelativeLayout.TurntableStatusListener() {
            @Override public void onStartClicked() { clicks[0]++; }
            @Override public void onSpinFinished() { finished[0] = true; }
        });

        wheel.startButton.performClick();
        assertEquals(1, clicks[0]);
        assertTrue(wheel.startSpin());
        assertFalse("a running spin refuses another", wheel.startSpin());
        runFrames(100);
        assertFalse("no result yet, still turning", finished[0]);

        AwardData won = new AwardData();
        won.setId("part2");
        wheel.setResult(true, won);
        // The loop stops at its next turn; Robolectric cuts endless animations short, so the
        // stop that the loop's turn starts is started here.
        wheel.spinAnimator.cancel();
        wheel.decelerateToResult();
        runFrames(3000);
        assertTrue(finished[0]);
        assertFalse(wheel.spinning);
        // Part 2 of 8 spans 90..135 degrees clockwise from the top; its middle, 112.5, turns up.
        assertEquals(0f, (wheel.turntableView.getRotation() + 112.5f) % 360f, 0.01f);
    }

    /** Lets the animations run frame by frame for this many milliseconds. */
    private static void runFrames(int millis) {
        for (int t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }
}
