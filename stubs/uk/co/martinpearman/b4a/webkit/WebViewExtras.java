// Stand-in for the WebViewExtras library: extra calls on a WebView, done on the WebView itself.
package uk.co.martinpearman.b4a.webkit;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Every call goes straight to the wrapped WebView or its settings, so Initialize must run first.
 */
public class WebViewExtras extends AbsObjectWrapper<WebView> {
    public void Initialize(WebView webView) {
        setObject(webView);
    }

    public void LoadUrl(String url) {
        getObject().loadUrl(url);
    }

    public void setZoomEnabled(boolean enabled) {
        WebSettings settings = getObject().getSettings();
        settings.setBuiltInZoomControls(enabled);
        settings.setSupportZoom(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        getObject().getSettings().setJavaScriptEnabled(enabled);
    }

    public void StopLoading() {
        getObject().stopLoading();
    }

    /** A null client detaches the current one. */
    public void SetWebViewClient(WebViewClient client) {
        getObject().setWebViewClient(client);
    }

    public boolean CanGoback() {
        return getObject().canGoBack();
    }

    public void Back() {
        getObject().goBack();
    }
}
