package tv.mango.browser.jsbrige;

import android.webkit.WebViewClient;

/**
 * WebViewClient of H5WebView: pages and the links in them load inside the view.
 */
public class H5WebViewClient extends WebViewClient {
    private H5WebView webView;

    public H5WebViewClient(H5WebView webView) {
        this.webView = webView;
    }
}
