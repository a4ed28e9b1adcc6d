package com.stepswin.earn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.core.user.UserPrefs;

import com.elrivel.splash.SplashFrontActivity;
import com.today.step.lib.TodayStepService;
import com.stepswin.earn.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as a device would: the Application, then the launcher, then each screen that
 * the one before opens, and saves a PNG of each under target/screens/, then one of each tab of the
 * main screen. Not a test: run it with
 * {@code mvn test -Dtest=StartProgram}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    private static final int MAX_SCREENS = 5;

    @Test
    public void run() throws IOException, InterruptedException {
        // The backend stand-in runs before the app starts (RoutesPresetApplication), which points
        // the app's server calls at it and logs in as a visitor.
        System.out.println("StartProgram: backend stand-in at " + BackendStandIn.shared().baseUrl());
        // Frames come only as the clock goes on, so that endless animations let the looper idle;
        // the home tab's step view binds the step service, whose binder Robolectric must be told.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        SplashFrontActivity splash = Robolectric.buildActivity(SplashFrontActivity.class).setup().get();
        // The splash ad arrives from the placement-config stand-in over HTTP: wait for it a little.
        for (int i = 0; i < 40 && splash.getAdContainer().getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        Activity activity = splash;
        int screen = 1;
        Activity main = null;
        int mainScreen = 0;
        save(activity, screen + "-splash");
        while (screen < MAX_SCREENS) {
            // Second by second, so that what a shown ad schedules runs within these six seconds.
            for (int second = 0; second < 6; second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = activityClass(next);
            activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            save(activity, ++screen + "-" + type.getSimpleName());
            if (activity.findViewById(R.id.navigation) != null) {
                main = activity;
                mainScreen = screen;
            }
        }
        RadioGroup tabs = main == null ? null : main.findViewById(R.id.navigation);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE) {
                tab.performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                save(main, mainScreen + "-tab" + (i + 1) + "-" + tab.getText());
            }
        }
        System.out.println("StartProgram: " + screen + " screen(s) saved under target/screens/; visitor "
                + UserPrefs.getUk() + (UserPrefs.INSTANCE.getToken().isEmpty() ? " not" : "") + " logged in");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
