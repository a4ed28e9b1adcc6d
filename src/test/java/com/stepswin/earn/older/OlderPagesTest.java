package com.stepswin.earn.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lanvelia.data.Task;
import com.renrazo.ad.stragegy.AdInfo;
import com.lanvelia.main.AdNativeFullActivity;
import com.lanvelia.main.TaskWebViewActivity;
import com.stepswin.earn.Backend;
import com.stepswin.earn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import app.core.user.UserPrefs;
import app.dialog.LoadingDialog;
import sdk.common.AdStrategyManager;

/** The older money-SDK pages, each started as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class OlderPagesTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private static Task task(String redirectUrl) {
        Task task = new Task();
        task.code = "turnTable";
        task.name = "H5";
        task.activityId = 36;
        task.redirectUrl = redirectUrl;
        return task;
    }

    /** The page as created: onResume then plays its music through the page's script. */
    private TaskWebViewActivity startTaskPage(String redirectUrl, AdInfo adInfo) {
        String token = Backend.user();
        assertFalse(token.isEmpty());
        TaskWebViewActivity.start(host, task(redirectUrl), AdStrategyManager.instance.strategyMap().get("wheel_ads"), adInfo);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(332, started.requestCode);
        return Robolectric.buildActivity(TaskWebViewActivity.class, started.intent).create().get();
    }

    private static Object bridge(TaskWebViewActivity page, String name) {
        return shadowOf(page.webView).getJavascriptInterface(name);
    }

    @Test
    public void theTaskPageLoadsItsUrlWithTokenAndUkAndItsBridgesReturnTheCoins() throws Exception {
        String url = Backend.get().host() + "/h5/turntable";
        TaskWebViewActivity page = startTaskPage(url, null);

        assertEquals(url + "?token=" + UserPrefs.INSTANCE.getToken() + "&uk=" + UserPrefs.INSTANCE.getUk(),
                shadowOf(page.webView).getLastLoadedUrl());
        assertNotNull(bridge(page, "BillionApp"));
        Object wheel = bridge(page, "TurnTableActivity");
        Method result = wheel.getClass().getMethod("rollerResultEvent", String.class);
        result.invoke(wheel, "30");
        result.invoke(wheel, "20");
        assertEquals(123, shadowOf(page).getResultCode());
        assertEquals(50, shadowOf(page).getResultIntent().getIntExtra("coin_count", 0));

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(50, shadowOf(page).getResultIntent().getIntExtra("coin_count", 0));
    }

    @Test
    public void aTaskWithNoUrlClosesThePage() {
        TaskWebViewActivity page = startTaskPage(null, null);
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void theFullScreenAdOfThePagesBridgeShowsANativeAdAndHoldsBackForTwoToFourSeconds() throws Exception {
        // With no strategy handed in, the page's bridge opens the full-screen native ad of its ad id.
        TaskWebViewActivity taskPage = startTaskPage(Backend.get().host() + "/h5/turntable", null);
        Object wheel = bridge(taskPage, "TurnTableActivity");
        wheel.getClass().getMethod("js2Android", String.class).invoke(wheel, "");
        Intent intent = shadowOf(taskPage).getNextStartedActivity();
        assertEquals(AdNativeFullActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AdStrategyManager.instance.strategyMap().get("wheel_ads"), intent.getStringExtra("ad_id"));
        long opened = System.currentTimeMillis();
        AdNativeFullActivity page = Robolectric.buildActivity(AdNativeFullActivity.class, intent).setup().get();
        long set = System.currentTimeMillis();
        assertTrue("hold", page.allowCloseTime - opened >= 2000 && page.allowCloseTime - set < 4000);

        page.onBackPressed();
        assertFalse(page.isFinishing());
        FrameLayout container = page.findViewById(R.id.container_layout);
        Backend.waitUntil(() -> container.getChildCount() > 0);
        assertNotNull(container.findViewById(R.id.native_ad_close_action));

        Backend.waitUntil(() -> System.currentTimeMillis() > page.allowCloseTime);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBridgeCalledOnTheScriptsThreadShowsTheInterstitial() throws Exception {
        AdInfo interstitial = new AdInfo();
        interstitial.c = AdStrategyManager.instance.strategyMap().get("wheel_ads");
        Object wheel = bridge(startTaskPage(Backend.get().host() + "/h5/turntable", interstitial), "TurnTableActivity");
        Throwable[] failed = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                wheel.getClass().getMethod("js2Android", String.class).invoke(wheel, "");
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        script.start();
        script.join();
        assertNull(failed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog shows until the interstitial is in, then the interstitial shows.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof LoadingDialog);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
