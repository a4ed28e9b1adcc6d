/*
 * Callbacks a web view uses to tell its owner about load start, progress, titles, errors and
 * completion.
 */
package app.webview;

public interface WebViewHost {

    void onProgress(int progress);

    void onTitle(String title);

    void onError(String description, int errorCode);

    void onLoadStart();

    void onPageLoaded();
}
