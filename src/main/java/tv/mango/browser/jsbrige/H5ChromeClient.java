package tv.mango.browser.jsbrige;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import tv.athena.klog.api.KLog;

/**
 * WebChromeClient that H5WebView installs on itself. It logs the current URL on every progress
 * update and otherwise keeps the platform defaults, including the default video poster.
 */
public class H5ChromeClient extends WebChromeClient {
    private H5WebView webView;

    public H5ChromeClient(H5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        KLog.debug("H5WebView", "url_onProgressChanged=" + view.getUrl());
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Whatever the base class returns, null included, is passed through unchanged.
        if (super.getDefaultVideoPoster() == null) {
            return null;
        } else {
            return super.getDefaultVideoPoster();
        }
    }
}
