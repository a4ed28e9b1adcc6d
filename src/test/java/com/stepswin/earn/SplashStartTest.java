package com.stepswin.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;


import com.elrivel.splash.SplashFrontActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void launcherStartsFromTheApplicationAndShowsItsSplashViews() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EarnApplication);
        SplashFrontActivity activity = Robolectric.buildActivity(SplashFrontActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout root = (FrameLayout) content.getChildAt(0);
        assertNotNull(root.getBackground());
        ImageView bottom = (ImageView) root.getChildAt(root.getChildCount() - 1);
        assertEquals(ImageView.ScaleType.CENTER, bottom.getScaleType());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width * 90 / 360, bottom.getLayoutParams().height);
    }
}
