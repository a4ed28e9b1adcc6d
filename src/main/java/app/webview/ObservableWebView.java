/*
 * A WebView that sets up scripting, storage and layout options, then reports load start, progress,
 * titles, completion and errors to a WebViewHost. The host is the view's context when that context
 * implements WebViewHost, or whatever setWebViewHost supplies. The page client and the chrome
 * client share the outer hasError flag: loadUrl, reload and page start clear it, while main-frame
 * errors and 404-style titles set it. onPageFinished reads it to choose between a page-loaded call
 * and an error call. Downloads go to another app through a view intent.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ObservableWebView extends WebView implements DownloadListener {

    /**
     * Null when the context is not a WebViewHost and none was set; every callback checks for null
     * first.
     */
    public WebViewHost host;
    public boolean hasError;

    public ObservableWebView(Context context) {
        super(context);
        initSettings();
    }

    /**
     * Marks failure and stops the load before telling the host, so the following onPageFinished
     * sees hasError and does not report success.
     */
    public final void forwardError(String description, int errorCode) {
        hasError = true;
        stopLoading();
        if (host != null) {
            host.onError(description, errorCode);
        }
    }

    /**
     * The body is empty, so every logMessage call in this class has no effect.
     */
    public void logMessage(final String tag, final String msg) {
    }

    /**
     * Returns whether a history step was taken, so the caller can fall back to its own handling
     * when it gets false.
     */
    public boolean goBackIfPossible() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings() {
        WebSettings webSettings = this.getSettings();

        //支持js
        webSettings.setJavaScriptEnabled(true);
        //启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        // Mixed-content mode exists only from API 21; compatibility mode lets some insecure
        // subresources load on secure pages.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //允许使用APPCache
        webSettings.setAppCacheEnabled(true);
        //允许文件读取
        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());

        setDownloadListener(this);
        // Picks up the host automatically when the view is built from a context that implements
        // WebViewHost; setWebViewHost can replace it later.
        if (getContext() instanceof WebViewHost) {
            host = (WebViewHost) getContext();
        }
    }

    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are ignored entirely: no flag reset, no onLoadStart and no load.
        if (!TextUtils.isEmpty(url)) {
            hasError = false;
            if (host != null) {
                host.onLoadStart();
            }
            logMessage("webView", "webView load url:" + url);
            super.loadUrl(url);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A download link is handed to whichever app handles ACTION_VIEW for that URL; if no app
        // does, the link is only logged.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logMessage("web", "no app handles download url:" + url);
        }
    }

    @Override
    public void reload() {
        // The flag is cleared here as well as in onPageStarted, so a reload starts from a clean
        // state even before the page-start callback arrives.
        super.reload();
        hasError = false;
        logMessage("web", "reload page");
    }

    public void setWebViewHost(WebViewHost host) {
        this.host = host;
    }

    public class PageClient extends WebViewClient {
        /**
         * Makes sure onPageLoaded is sent at most once per navigation; it is reset on each page
         * start.
         */
        public boolean pageLoaded = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Network images are blocked while the page loads and unblocked in onPageFinished, so
            // text and layout are not held up by image fetches.
            view.getSettings().setBlockNetworkImage(true);
            logMessage("webview","webview onPageStarted :" + url);
            this.pageLoaded = false;
            hasError = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            super.onReceivedError(view, errorCode, description, "1111");
            forwardError(description, errorCode);
            logMessage("web", "onReceivedError url:" + url + "\ndescription:" + description);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures reach the host; subresource errors such as a missing image
            // are only logged.
            if (request.isForMainFrame())
            {
                forwardError(error.getDescription().toString(), error.getErrorCode());
            }
            logMessage("web", "onReceivedError url:" + request.getUrl().toString()
                    + "\n error description:" + error.getDescription()
                    + "\n error code:" + error.getErrorCode());
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads return the base class answer, false, so the WebView loads every link
            // itself instead of handing it off.
            return super.shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setBlockNetworkImage(false);
            // The first finish without an error calls onPageLoaded once. A later finish in the
            // same navigation does nothing. A finish after an error sends onError again with an
            // empty description and code -1.
            if (!pageLoaded && !hasError) {
                this.pageLoaded = true;
                if (host != null) {
                    host.onPageLoaded();
                }
                logMessage("webview", "host loadPageCompleted :" + url);
            } else {
                if (hasError) {
                    forwardError("", -1);
                }
            }
            logMessage("webview", "onPageFinished :" + url + " mHasLoaded:" + pageLoaded + " mHasError:" + hasError);
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // 屏蔽 JS 弹窗
            if (null != result) {
                result.cancel();
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (host != null) {
                host.onProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (host != null) {
                // The title is forwarded only when it is non-empty and not a substring of the
                // current URL, which filters out titles that just repeat the address.
                if (!view.getUrl().contains(title) && !TextUtils.isEmpty(title)) {
                    host.onTitle(title);
                }
            }

            // A title containing both "404" and "error" in any letter case, for example "404 Not
            // Found Error", marks the page as failed, so a later onPageFinished reports an error
            // instead of success.
            if (title != null && title.contains("404") && title.toLowerCase().contains("error")) {
                hasError = true;
            }
        }
    }
}
