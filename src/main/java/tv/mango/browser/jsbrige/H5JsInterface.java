package tv.mango.browser.jsbrige;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import tv.athena.klog.api.KLog;

/**
 * Object that H5WebView exposes to page scripts as MyJSInterface. log writes page messages to the
 * debug log, and invoke forwards a function call into the native bridge.
 */
@SuppressLint("JavascriptInterface")
public class H5JsInterface {
    private H5WebView webView;

    public H5JsInterface(H5WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void log(String msg) {
        KLog.debug("H5JsInteface", "jslog-----------------" + msg);
    }

    @JavascriptInterface
    public String invoke(String functionName, String data) {
        // Runs on the WebView's bridge thread, not the main thread, so handlers reached from here
        // are called off the UI thread; the page always gets null back.
        this.webView.callHandler(DefaultBridgeHandler.NAME, functionName, data);
        return null;
    }
}
