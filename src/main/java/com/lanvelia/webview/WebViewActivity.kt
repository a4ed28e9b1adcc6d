package com.lanvelia.webview

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.global.basic.BasicActivity
import com.stepswin.earn.R

/**
 * A plain web page: loads the "url" extra; back goes back in the page's history, then closes.
 */
@Route(path = "/money_sdk/webview/WebViewActivity")
class WebViewActivity : BasicActivity() {

    private lateinit var webView: WebView

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initViews() {
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    override fun handleBack() {
        if (webView.canGoBack()) webView.goBack() else super.handleBack()
    }
}
