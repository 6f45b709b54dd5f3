/*
 * A WebView set up for script-driven pages with a two-way bridge. Page scripts call
 * MyJSInterface.invoke, which reaches callHandler and the BridgeHandler registered under the given
 * name. Native code answers with callJs, which calls a method on the page's JavaCalledInterface
 * object, and evaluateJs injects a script file. Both callJs and evaluateJs load on the main thread
 * and post to it when called from any other thread. The view also forwards scroll changes to an
 * optional listener and moves away from an error page after a reload.
 */
package tv.mango.browser.jsbrige;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import tv.athena.klog.api.KLog;

public class H5WebView extends WebView {
    /**
     * Keyed by BridgeHandler.getName; registering a second handler with the same name replaces the
     * first.
     */
    Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * When true, detaching the view from its window also destroys it.
     */
    private boolean destroyOnDetach = false;

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private void initSettings() {
        WebSettings config = getSettings();

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        config.setJavaScriptEnabled(true);
        config.setDomStorageEnabled(true);
        config.setDatabaseEnabled(true);
        config.setJavaScriptCanOpenWindowsAutomatically(true);
        config.setUseWideViewPort(true);
        config.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        config.setDisplayZoomControls(false);
        config.setAllowFileAccess(true);
        config.setBuiltInZoomControls(true);
        config.setSupportZoom(true);
        config.setLoadWithOverviewMode(true);
        // This later call replaces the SINGLE_COLUMN algorithm set above, so NARROW_COLUMNS is the
        // one in effect.
        config.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setWebContentsDebuggingEnabled exists from API 19, and because it is static it applies
        // to every WebView in the process.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a user tap; this setter exists from API 17.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // The clients and the script interface are installed during construction, so they are in
        // place before any page loads.
        setWebViewClient(new H5WebViewClient(this));
        setWebChromeClient(new H5ChromeClient(this));
        registerJsInterface();

    }

    public void registerJsInterface() {
        try {
            // Removing the old object first means a repeat call still leaves exactly one interface
            // object under this name.
            removeJavascriptInterface("MyJSInterface");
            addJavascriptInterface(new H5JsInterface(this), "MyJSInterface");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerHandler(BridgeHandler handler) {
        handlers.put(handler.getName(), handler);
    }

    public void callHandler(String name, String functionName, String data) {
        // Null or empty names, and names with no registered handler, are ignored.
        if (!TextUtils.isEmpty(name)) {
            BridgeHandler bridgeHandler = handlers.get(name);
            if (bridgeHandler != null) {
                bridgeHandler.handleMessage(functionName, data);
            }
        }
    }

    public void callJs(String methodName, String json) {
        // json is inserted as raw script text, so it must already be a valid expression; for
        // example, methodName "onData" and json {"a":1} produce
        // javascript:JavaCalledInterface.onData({"a":1});.
        final String call = String.format("javascript:%s.%s(%s);", "JavaCalledInterface", methodName, json);
        // loadUrl must run on the UI thread, so calls arriving from bridge threads such as
        // H5JsInterface.invoke are posted to it instead.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            loadUrl(call);
            KLog.info("BrowserActivity"," load sendMessReq "+methodName);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(call);
                }
            });
        }
    }

    @Override
    public void reload() {
        super.reload();
        // 重新加载界面后，判断是否是错误页面，并执行相应动作
        if (getUrl().contains("error.html")) {
            if (canGoBack()) {
                goBack();
            } else {
                loadUrl("http://www.baidu.com");
            }
            invalidate();
        }
    }

    OnScrollListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; when none is set, a scroll only runs the base behaviour.
        if(scrollListener != null) {
            scrollListener.onScrolled(l,t,oldl,oldt);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(destroyOnDetach) {
            // Any exception from destroy is swallowed, so detaching never throws.
            try {
                destroy();
            } catch (Exception e) {}
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Reads the script file at the given path and loads it into the page on the main thread.
     * @param script path of the script file to inject.
     */
    public void evaluateJs(final String script) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ScriptLoader.injectScript(this, script);
            KLog.info("BrowserActivity","load js");
        } else {
            // Off the main thread the injection is posted, so it runs after this method has
            // returned.
            post(()-> runJs(script));
        }
    }
    private void runJs(String script){
        ScriptLoader.injectScript(this, script);
        KLog.info("BrowserActivity","load js");
    }
    /**
     * Receives the new and old horizontal and vertical scroll offsets.
     */
    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
