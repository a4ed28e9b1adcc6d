package com.stepswin.earn.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.router.RouteManager;

import com.lanvelia.webview.WebViewActivity;
import com.stepswin.earn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewPageTest {

    @Test
    public void theWebRouteOpensThePageThatLoadsItsUrl() {
        MineTests.routeFromThisApp();
        String url = "https://docs.example/download/privacyAgreement.htm";
        RouteManager.navigateWithString("/money_sdk/webview/WebViewActivity", "url", url);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
