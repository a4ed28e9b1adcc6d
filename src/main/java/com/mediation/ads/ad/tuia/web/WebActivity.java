package com.mediation.ads.ad.tuia.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.CoreSdk;
import app.webview.AbstractWebViewHost;
import app.webview.ObservableWebView;
import app.webview.SessionRegistry;

/**
 * Shows an H5 ad page; the page's load, show, hide and errors go to the session that the ad
 * registered under its slot id.
 */
public class WebActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SLOT = "slot_id";
    private AbstractWebViewHost session;
    private String slotId;

    public static void start(String url, String slotId) {
        Context context = CoreSdk.getInstance().application;
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_SLOT, slotId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slotId = getIntent().getStringExtra(EXTRA_SLOT);
        session = SessionRegistry.getInstance().getSession(slotId);
        ObservableWebView webView = new ObservableWebView(this);
        webView.setWebViewHost(session);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (session != null) session.onShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (session != null) session.onHide();
        SessionRegistry.getInstance().removeSession(slotId);
    }
}
