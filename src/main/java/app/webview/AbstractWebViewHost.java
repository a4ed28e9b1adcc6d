/*
 * Gives every WebViewHost callback an empty body, so subclasses override only the events they
 * need; onShow and onHide are extra hooks outside the interface.
 */
package app.webview;

public abstract class AbstractWebViewHost implements WebViewHost {

    @Override
    public void onProgress(int progress) {}

    @Override
    public void onTitle(String title) {}

    @Override
    public void onError(String description, int errorCode) {}

    @Override
    public void onLoadStart() {}

    @Override
    public void onPageLoaded() {}

    public void onShow() {}

    public void onHide() {}
}
