/*
 * WebViewClient with no overridden callbacks, so each one keeps the platform default.
 */
package tv.mango.browser.jsbrige;

import android.webkit.WebViewClient;

/**
 * WebViewClient of H5WebView: pages and the links in them load inside the view.
 */
public class H5WebViewClient extends WebViewClient {
    public H5WebViewClient(H5WebView webView) {
    }
}
